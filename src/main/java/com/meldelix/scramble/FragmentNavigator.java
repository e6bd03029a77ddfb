/*
 * Provides static helpers for swapping, popping and removing fragments and for finding fragments
 * by type. All three replace variants funnel into _replaceFragment, which differs only in the back
 * stack name and whether the change is forced to run at once. That method chooses slide or no
 * animation from the global support config and from whether the container already holds a
 * fragment. It always commits with state loss allowed. The finders scan the manager's fragment
 * list and return null when nothing matches.
 */
package com.meldelix.scramble;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.helpshift.R;
import com.helpshift.support.compositions.FaqFragment;
import com.helpshift.support.fragments.FaqFlowFragment;
import com.helpshift.support.fragments.ScreenshotPreviewFragment;
import com.helpshift.support.fragments.SearchFragment;
import com.helpshift.support.fragments.SingleQuestionFragment;
import com.helpshift.support.fragments.SupportFragment;

import java.util.List;

public class FragmentNavigator {

    /**
     * A null or empty backStackTag means the replacement adds no back stack entry.
     */
    public static void replaceFragment(FragmentManager fm, int containerResId, Fragment fragment, String tag, String backStackTag, boolean commitNow, boolean immediate) {
        _replaceFragment(fm, containerResId, fragment, tag, backStackTag, commitNow, immediate);
    }

    public static void replaceFragmentByClass(FragmentManager fm, int containerResId, Fragment fragment, String tag, boolean commitNow) {
        // The back stack entry is named after the fragment's class, so popBackStackTo can later
        // pop back by that class name.
        _replaceFragment(fm, containerResId, fragment, tag, fragment.getClass().getName(), commitNow, false);
    }

    public static void replaceFragmentNoBackStack(FragmentManager fm, int containerResId, Fragment fragment, String tag, boolean commitNow) {
        _replaceFragment(fm, containerResId, fragment, tag, null, commitNow, false);
    }

    public static void popBackStackTo(FragmentManager fm, String backStackTag) {
        // POP_BACK_STACK_INCLUSIVE also pops the named entry itself, not only the entries above
        // it. This call is queued, while the next method pops synchronously.
        fm.popBackStack(backStackTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public static void popBackStackImmediately(FragmentManager fm, String backStackTag) {
        fm.popBackStackImmediate(backStackTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public static void removeFragment(FragmentManager fm, Fragment fragment) {
        // Allowing state loss lets removal run after the host saved its state, though the change
        // may not survive a restore.
        fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    public static SingleQuestionFragment findSingleQuestionFragment(FragmentManager fm) {
        SingleQuestionFragment fragment = null;
        // The list may hold null slots, hence the null check in each finder. The first match in
        // list order is returned.
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f != null && f instanceof SingleQuestionFragment) {
                    fragment = (SingleQuestionFragment)f;
                    break;
                }
            }
        }
        return fragment;
    }

    public static ScreenshotPreviewFragment findScreenshotPreviewFragment(FragmentManager fm) {
        ScreenshotPreviewFragment fragment = null;
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f != null && f instanceof ScreenshotPreviewFragment) {
                    fragment = (ScreenshotPreviewFragment)f;
                    break;
                }
            }
        }
        return fragment;
    }

    public static FaqFlowFragment findFaqFlowFragment(FragmentManager fm) {
        FaqFlowFragment fragment = null;
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null) {
            // Unlike the other finders, this one scans backwards, so it returns the most recently
            // added FaqFlowFragment.
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment f = fragments.get(i);
                 if (f != null && f instanceof FaqFlowFragment) {
                     fragment = (FaqFlowFragment)f;
                     break;
                 }
            }
        }
        return fragment;
    }

    public static FaqFragment findFaqFragment(FragmentManager fm) {
        FaqFragment fragment = null;
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f != null && f instanceof FaqFragment) {
                    fragment = (FaqFragment)f;
                    break;
                }
            }
        }
        return fragment;
    }

    public static SearchFragment findSearchFragment(FragmentManager fm) {
        SearchFragment fragment = null;
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f != null && f instanceof SearchFragment) {
                    fragment = (SearchFragment)f;
                    break;
                }
            }
        }
        return fragment;
    }

    /**
     * Walks up the parent chain recursively and returns the first SupportFragment found, the
     * fragment itself included, or null at the top. The argument must be non-null, because
     * getParentFragment is called on it.
     */
    public static SupportFragment findSupportFragment(Fragment fragment) {
        SupportFragment supportFragment = null;
        if (fragment instanceof SupportFragment) {
            supportFragment = (SupportFragment) fragment;
        } else {
            Fragment parentFragment = fragment.getParentFragment();
            if (parentFragment != null) {
                if (parentFragment instanceof SupportFragment) {
                    supportFragment = (SupportFragment) parentFragment;
                } else {
                    supportFragment = FragmentNavigator.findSupportFragment(parentFragment);
                }
            }
        }
        return supportFragment;
    }

    private static void _replaceFragment(FragmentManager fm, int containerResId, Fragment fragment, String tag, String backStackTag, boolean commitNow, boolean immediate) {
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragmentInContainer = fm.findFragmentById(containerResId);

        // When animations are disabled, no custom animations are set at all, so the transaction
        // keeps its defaults.
        if(!SupportController.getInstance().config.disableAnimations) {
            // Slides are used only when an existing fragment is being replaced and immediate is
            // false. The four resources are enter, exit, pop-enter and pop-exit. Zeros mean no
            // animation, for example on the first fragment shown in a container.
            if (fragmentInContainer != null && !immediate) {
                transaction.setCustomAnimations(R.anim.hs__slide_in_from_right, R.anim.hs__slide_out_to_left, R.anim.hs__slide_in_from_left, R.anim.hs__slide_out_to_right);
            } else {
                transaction.setCustomAnimations(0, 0, 0, 0);
            }
        }
        transaction.replace(containerResId, fragment, tag);
        if (!TextUtils.isEmpty(backStackTag)) {
            transaction.addToBackStack(backStackTag);
        }
        transaction.commitAllowingStateLoss();
        // executePendingTransactions applies the queued commit before returning, so fragment
        // lookups right after see the new fragment.
        if (commitNow) {
            fm.executePendingTransactions();
        }
    }
}
