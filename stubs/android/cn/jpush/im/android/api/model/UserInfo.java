/* Stand-in for JMessage's UserInfo (not served by any registry): a registered IM user as messages show it. */
package cn.jpush.im.android.api.model;

public class UserInfo {

    private final String userName;
    private final String nickname;
    private final String avatar;

    public UserInfo(String userName, String nickname, String avatar) {
        this.userName = userName;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
