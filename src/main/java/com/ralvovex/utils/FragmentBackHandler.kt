/*
 * Sends a back press to fragments before the caller handles it. The entry points take the child
 * manager of a fragment or the support manager of an activity. Both use one routine, which offers
 * the press to each fragment in that manager and pops the manager's back stack if none takes it.
 * The result tells the caller whether the press was used.
 */
package com.ralvovex.utils

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import com.ralvovex.BackPressListener

class FragmentBackHandler {

    companion object{
        /**
         * 处理回退事件
         *
         * @return
         */
         fun  handleBackPress(fragmentManager: FragmentManager):Boolean{
            var fragmentList = fragmentManager.fragments
            if(fragmentList != null){
                // The loop starts at the last fragment and moves down, so the fragment added last
                // gets the press first; the first one that consumes it ends the walk.
                var i = fragmentList.size
                while( --i >= 0){
                    var childFragment = fragmentList[i]
                    if(handleFragmentBack(childFragment)){
                        return true
                    }
                }
                // 判断自己
                if(fragmentManager.getBackStackEntryCount() > 0) {
                    // This runs only when no fragment consumed the press; it pops one back stack
                    // entry right away and counts the press as handled.
                    fragmentManager.popBackStackImmediate();
                    return true;
                }

            }
            // False means nothing used the press: the fragment list was null, or no fragment
            // consumed it and the back stack was empty.
            return false
        }

        fun handleFragmentBack(fragment:Fragment?) :Boolean{
            // The checks short-circuit, so onBackPressed runs only on a non-null, visible fragment
            // whose user visible hint is true and that implements BackPressListener.
            if (fragment!=null && fragment.isVisible() && fragment.getUserVisibleHint() && fragment is BackPressListener && fragment.onBackPressed()) {
                return true;
            }
            return false;
        }

        /***
         * * 处理Fragment内部的回退事件<br></br>
         * return 是否处理了回退事件
         *
         * @param fragment
         * @return
        </br> */
        public fun handleChildBackPress(fragment:Fragment):Boolean{
            val fragmentManager = fragment.childFragmentManager
            return handleBackPress(fragmentManager)
        }

        /***
         * * 处理Activity内部的回退事件<br></br>
         * return 是否处理了回退事件
         *
         * @param fragmentActivity
         * @return
        </br> */
        public   fun handleActivityBackPress(fragmentActivity:FragmentActivity):Boolean{
            val fragmentManager = fragmentActivity.supportFragmentManager
            return handleBackPress(fragmentManager)
        }

    }
}
