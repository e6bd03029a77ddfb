package com.meldelix.scramble;

/**
 * The country the server places the client's address in.
 */
public class CountryCodeResponse
{
    public String countryCode;

    public CountryCodeResponse(String countryCode) {
        this.countryCode = countryCode;
    }
}
