// Stand-in for the customer-support SDK's FaqFragment (the FAQ list screen); the app finds it among a FragmentManager's fragments.
package com.helpshift.support.compositions;

import android.support.v4.app.Fragment;

public class FaqFragment extends Fragment {
}
