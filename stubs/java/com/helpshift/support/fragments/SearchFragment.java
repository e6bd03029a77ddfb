// Stand-in for the customer-support SDK's SearchFragment (the FAQ search results screen); the app finds it among a FragmentManager's fragments.
package com.helpshift.support.fragments;

import android.support.v4.app.Fragment;

public class SearchFragment extends Fragment {
}
