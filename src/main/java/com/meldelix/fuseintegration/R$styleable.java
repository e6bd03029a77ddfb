package com.meldelix.fuseintegration;

/**
 * Each int[] lists R$attr IDs in ascending numeric order, and each Name_attr constant is the index
 * into that array, for example in a TypedArray obtained with it. Order follows the ID values, not
 * declaration order. For example, AdsAttrs_adSizes is 1 and selects 0x7f010036, the adSizes ID. In
 * LoadingImageView, imageAspectRatioAdjust (0x7f010174) comes first at index 0 and circleCrop
 * (0x7f010176) last at index 2. That is the reverse of the order in R$attr. Changing an attribute
 * ID therefore means updating the array entry, and possibly the offsets if the ascending order
 * changes. Otherwise a read at a fixed index returns a different attribute's value.
 */
public final class R$styleable {
  /**  The set of attributes required for use with com.google.ads.AdView.
         <p>This includes the administrative attributes such as the ad unit ID
         and ad size.
    
         Includes the following attributes:<br>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #AdsAttrs_adSize com.meldelix.fuseintegration:adSize}</code></td><td>Custom attribute used to set the ad size.</td></tr>
         <tr><td><code>{@link #AdsAttrs_adSizes com.meldelix.fuseintegration:adSizes}</code></td><td>Custom attribute used to set the array of ad sizes.</td></tr>
         <tr><td><code>{@link #AdsAttrs_adUnitId com.meldelix.fuseintegration:adUnitId}</code></td><td>Custom attribute used to set the ad unit ID.</td></tr>
         </table>
         @see #AdsAttrs_adSize
         @see #AdsAttrs_adSizes
         @see #AdsAttrs_adUnitId
       */
  public static final int[] AdsAttrs = {
    0x7f010035, 0x7f010036, 0x7f010037
  };
  /**
    <p>This symbol is the offset where the {@link com.meldelix.fuseintegration.R.attr#adSize}
    attribute's value can be found in the {@link #AdsAttrs} array.


      @attr description
      Custom attribute used to set the ad size.

      */
  public static final int AdsAttrs_adSize = 0;
  /**
    <p>This symbol is the offset where the {@link com.meldelix.fuseintegration.R.attr#adSizes}
    attribute's value can be found in the {@link #AdsAttrs} array.


      @attr description
      Custom attribute used to set the array of ad sizes. Must be a comma
     delimited list of sized in the form [width]x[height].

      */
  public static final int AdsAttrs_adSizes = 1;
  /**
    <p>This symbol is the offset where the {@link com.meldelix.fuseintegration.R.attr#adUnitId}
    attribute's value can be found in the {@link #AdsAttrs} array.


      @attr description
      Custom attribute used to set the ad unit ID.

      */
  public static final int AdsAttrs_adUnitId = 2;
  /** Attributes that can be used with a LoadingImageView.
           <p>Includes the following attributes:<br>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #LoadingImageView_circleCrop com.meldelix.fuseintegration:circleCrop}</code></td><td>When true, crops the image into a circle.</td></tr>
           <tr><td><code>{@link #LoadingImageView_imageAspectRatio com.meldelix.fuseintegration:imageAspectRatio}</code></td><td>The image's width to height aspect ratio.</td></tr>
           <tr><td><code>{@link #LoadingImageView_imageAspectRatioAdjust com.meldelix.fuseintegration:imageAspectRatioAdjust}</code></td><td>Determines how the view's size is adjusted to match the aspect ratio of the drawable.</td></tr>
           </table>
           @see #LoadingImageView_circleCrop
           @see #LoadingImageView_imageAspectRatio
           @see #LoadingImageView_imageAspectRatioAdjust
         */
  public static final int[] LoadingImageView = {
    0x7f010174, 0x7f010175, 0x7f010176
  };
  /**
    <p>This symbol is the offset where the {@link com.meldelix.fuseintegration.R.attr#circleCrop}
    attribute's value can be found in the {@link #LoadingImageView} array.


      @attr description
      When true, crops the image into a circle.

      */
  public static final int LoadingImageView_circleCrop = 2;
  /**
    <p>This symbol is the offset where the {@link com.meldelix.fuseintegration.R.attr#imageAspectRatio}
    attribute's value can be found in the {@link #LoadingImageView} array.


      @attr description
      The image's width to height aspect ratio.

      */
  public static final int LoadingImageView_imageAspectRatio = 1;
  /**
    <p>This symbol is the offset where the {@link com.meldelix.fuseintegration.R.attr#imageAspectRatioAdjust}
    attribute's value can be found in the {@link #LoadingImageView} array.


      @attr description
      Determines how the view's size is adjusted to match the aspect ratio of
     the drawable.

      */
  public static final int LoadingImageView_imageAspectRatioAdjust = 0;
  /** Attributes that can be used with a SignInButton.
           <p>Includes the following attributes:<br>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #SignInButton_buttonSize com.meldelix.fuseintegration:buttonSize}</code></td><td>The desired size of the sign-in button.</td></tr>
           <tr><td><code>{@link #SignInButton_colorScheme com.meldelix.fuseintegration:colorScheme}</code></td><td>The desired color scheme of the sign-in button.</td></tr>
           <tr><td><code>{@link #SignInButton_scopeUris com.meldelix.fuseintegration:scopeUris}</code></td><td>The list of scopes to request.</td></tr>
           </table>
           @see #SignInButton_buttonSize
           @see #SignInButton_colorScheme
           @see #SignInButton_scopeUris
         */
  public static final int[] SignInButton = {
    0x7f0101d9, 0x7f0101da, 0x7f0101db
  };
  /**
    <p>This symbol is the offset where the {@link com.meldelix.fuseintegration.R.attr#buttonSize}
    attribute's value can be found in the {@link #SignInButton} array.


      @attr description
      The desired size of the sign-in button.

      */
  public static final int SignInButton_buttonSize = 0;
  /**
    <p>This symbol is the offset where the {@link com.meldelix.fuseintegration.R.attr#colorScheme}
    attribute's value can be found in the {@link #SignInButton} array.


      @attr description
      The desired color scheme of the sign-in button.

      */
  public static final int SignInButton_colorScheme = 1;
  /**
    <p>This symbol is the offset where the {@link com.meldelix.fuseintegration.R.attr#scopeUris}
    attribute's value can be found in the {@link #SignInButton} array.


      @attr description
      The list of scopes to request.

      */
  public static final int SignInButton_scopeUris = 2;
};
