/*
 * Concrete binding for the profile layout. The constructor maps the 28 slots of the layout into an
 * array, hands the views to the parent, clears the bound views' tags and marks all bindings dirty.
 * setUserInfo stores the user and sets bit 0x1. executeBindings then takes and clears the flags
 * and, whenever 0x1 or the catch-all 0x2 is set, loads the avatar and rewrites the three texts
 * from one snapshot of the user.
 */
package com.drarilor.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvovex.entity.response.UserInfo;
import com.ralvovex.widget.CircleImageView;
import com.drarilor.adapter.ImageBindingAdapter;

public class FragmentMeBindingImpl extends FragmentMeBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Each value is a slot in the bindings array; slots 0 to 4, the root and the four bound views,
   * are not listed.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131231154, 5);
    sViewsWithIds.put(2131230945, 6);
    sViewsWithIds.put(2131231138, 7);
    sViewsWithIds.put(2131230940, 8);
    sViewsWithIds.put(2131231328, 9);
    sViewsWithIds.put(2131231343, 10);
    sViewsWithIds.put(2131231444, 11);
    sViewsWithIds.put(2131231387, 12);
    sViewsWithIds.put(2131231156, 13);
    sViewsWithIds.put(2131231480, 14);
    sViewsWithIds.put(2131230966, 15);
    sViewsWithIds.put(2131231354, 16);
    sViewsWithIds.put(2131231137, 17);
    sViewsWithIds.put(2131231155, 18);
    sViewsWithIds.put(2131231418, 19);
    sViewsWithIds.put(2131230964, 20);
    sViewsWithIds.put(2131231162, 21);
    sViewsWithIds.put(2131231470, 22);
    sViewsWithIds.put(2131231135, 23);
    sViewsWithIds.put(2131231140, 24);
    sViewsWithIds.put(2131231159, 25);
    sViewsWithIds.put(2131231451, 26);
    sViewsWithIds.put(2131230965, 27);
  }
  // views
  private final LinearLayout rootLayout;

  // control flags for null variables and binding dirty tracking
  private long mDirtyFlags = -1L;

  public FragmentMeBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 28 slots, indices 0 to 27.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
  }

  private FragmentMeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Example: bindings[1] becomes avatarImage, bindings[4] goldText, bindings[2] nickNameText and
    // bindings[3] idText.
    super(bindingComponent, root, 0
        , (CircleImageView) bindings[1]
        , (ImageView) bindings[8]
        , (ImageView) bindings[20]
        , (ImageView) bindings[27]
        , (ImageView) bindings[15]
        , (ImageView) bindings[6]
        , (RelativeLayout) bindings[23]
        , (RelativeLayout) bindings[17]
        , (RelativeLayout) bindings[5]
        , (RelativeLayout) bindings[7]
        , (RelativeLayout) bindings[18]
        , (RelativeLayout) bindings[13]
        , (RelativeLayout) bindings[24]
        , (RelativeLayout) bindings[25]
        , (RelativeLayout) bindings[21]
        , (TextView) bindings[12]
        , (TextView) bindings[4]
        , (TextView) bindings[19]
        , (TextView) bindings[9]
        , (TextView) bindings[2]
        , (TextView) bindings[10]
        , (TextView) bindings[11]
        , (TextView) bindings[26]
        , (TextView) bindings[22]
        , (TextView) bindings[3]
        , (TextView) bindings[16]
        , (TextView) bindings[14]
        );
    this.avatarImage.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.goldText.setTag(null);
    this.nickNameText.setTag(null);
    this.idText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Every view update is tested with mask 0x3, so this catch-all bit forces all four views
        // to refresh.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void setUserInfo(UserInfo UserInfo) {
    this.mUserInfo = UserInfo;
    synchronized(this) {
        // All four views share this one bit, so any call, even with the same object, rewrites all
        // of them.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Taking and clearing the flags under the lock keeps a concurrent setUserInfo from being
        // lost; its bit triggers a fresh pass.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    String userInfoAvatar = null;
    int userInfoId = 0;
    String userInfoNickName = null;
    String stringValueOfUserInfoGold = null;
    String idTextStringIdUserInfoIdNEmpty = null;
    boolean userInfoIdEmpty = false;
    String idTextStringIdUserInfoId = null;
    String stringValueOfUserInfoId = null;
    int userInfoGold = 0;
    UserInfo userInfo = mUserInfo;

    if ((dirtyFlags & 0x3L) != 0) {

                // With a null user the defaults remain: null avatar and nickname, id 0 and gold 0,
                // so goldText shows "0" and idText ends up empty.
                if (userInfo != null) {
                    // read userInfo.avatar
                    userInfoAvatar = userInfo.getAvatar();
                    // read userInfo.nick_name
                    userInfoNickName = userInfo.getNick_name();
                    // read userInfo.id
                    userInfoId = userInfo.getId();
                    // read userInfo.gold
                    userInfoGold = userInfo.getGold();
                }

                // read userInfo.id == 0
                userInfoIdEmpty = (userInfoId) == (0);
                // read String.valueOf(userInfo.gold)
                stringValueOfUserInfoGold = String.valueOf(userInfoGold);
            // The branch bit decides below whether the id string is built: 0x4 when the id is
            // nonzero, 0x8 when it is zero.
            if((dirtyFlags & 0x3L) != 0) {
                if(userInfoIdEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
    }
    // Reached only for a nonzero id; for example, id 42 gives "ID:42".
    if ((dirtyFlags & 0x4L) != 0) {

                // read "ID:"
                idTextStringIdUserInfoId = "ID:";
                // read String.valueOf(userInfo.id)
                stringValueOfUserInfoId = String.valueOf(userInfoId);

                // read ("ID:") + (String.valueOf(userInfo.id))
                idTextStringIdUserInfoId = idTextStringIdUserInfoId + stringValueOfUserInfoId;
    }
    // A zero id, including the null-user case, shows an empty string instead of "ID:0".
    if ((dirtyFlags & 0x3L) != 0) {

                // read userInfo.id == 0 ? "" : "ID:" + String.valueOf(userInfo.id)
                idTextStringIdUserInfoIdNEmpty = ((userInfoIdEmpty) ? ("") : (idTextStringIdUserInfoId));
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {
        // The avatar string goes to ImageBindingAdapter.loadImage as is, null when no user is set.
        ImageBindingAdapter.loadImage(this.avatarImage, userInfoAvatar);
        TextViewBindingAdapter.setText(this.goldText, stringValueOfUserInfoGold);
        TextViewBindingAdapter.setText(this.nickNameText, userInfoNickName);
        TextViewBindingAdapter.setText(this.idText, idTextStringIdUserInfoIdNEmpty);
    }
  }
  /* flag mapping
      flag 0 (0x1L): userInfo
      flag 1 (0x2L): null
      flag 2 (0x4L): userInfo.id != 0
      flag 3 (0x8L): userInfo.id == 0
    flag mapping end*/
}
