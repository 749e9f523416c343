/* Stand-in for JMessage's RegisterOptionalUserInfo (not served by any registry): the profile given with a
   registration; JMessageClient.register reads nickname and avatar from it. */
package cn.jpush.im.android.api.options;

public class RegisterOptionalUserInfo {

    private String nickname;
    private String avatar;
    private String signature;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
