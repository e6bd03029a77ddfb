// Stand-in for the customer-support SDK's SupportFragment (the support screens' root fragment); the app finds it among a FragmentManager's fragments.
package com.helpshift.support.fragments;

import android.support.v4.app.Fragment;

public class SupportFragment extends Fragment {
}
