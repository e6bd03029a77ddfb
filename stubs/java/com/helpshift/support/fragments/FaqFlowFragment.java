// Stand-in for the customer-support SDK's FaqFlowFragment (the FAQ flow container); the app finds it among a FragmentManager's fragments.
package com.helpshift.support.fragments;

import android.support.v4.app.Fragment;

public class FaqFlowFragment extends Fragment {
}
