/*
 * Declares the typed binding for the profile layout. It holds one bound variable, a UserInfo, and
 * exposes the four views the concrete subclass fills: the avatar image and the gold, nickname and
 * id texts. The constructor is handed every view in the layout but keeps only those four.
 */
package com.drarilor.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvovex.entity.response.UserInfo;
import com.ralvovex.widget.CircleImageView;

public abstract class FragmentMeBinding extends ViewDataBinding {
  public final CircleImageView avatarImage;
  public final TextView goldText;
  public final TextView nickNameText;
  public final TextView idText;

  protected UserInfo mUserInfo;

  /**
   * Argument order is fixed by the subclass's casts; avatarImage comes first, and idText is third
   * from last.
   */
  protected FragmentMeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView avatarImage, ImageView imgBuyVip, ImageView ivGold, ImageView ivLevel,
      ImageView ivPesent, ImageView ivSetting, RelativeLayout llInvite, RelativeLayout rlFeedback,
      RelativeLayout rlGold, RelativeLayout rlHelp, RelativeLayout rlLogout, RelativeLayout rlSetting,
      RelativeLayout rlVipShop, RelativeLayout rlViplevel, RelativeLayout rlWalt, TextView tvAdtag,
      TextView goldText, TextView tvGold, TextView tvGoldTips, TextView nickNameText,
      TextView tvRegister, TextView tvVipName, TextView tvWalt, TextView tvLevel,
      TextView idText, TextView tvLogout, TextView tvTravlEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.goldText = goldText;
    this.nickNameText = nickNameText;
    this.idText = idText;
  }

  public abstract void setUserInfo(UserInfo userInfo);
}
