/*
 * User payload that three of the Api calls return inside BaseResponseBean; toString prints every
 * field, including both arrays.
 */
package mellario.com.digitalclockdomo.http.bean;

import java.util.Arrays;

public class LoginResponseBean {


    public String timeExpire;
    public String mobile;
    public boolean isR;
    public String accessToken;

    /**
     * Unlike isR and isSync, this flag is a String, so callers must compare text, not a boolean.
     */
    public String isNewUser;

    public String  userId;
    public boolean  isSync;

    public String createDate;

    /**
     * Both arrays start empty rather than null, so Arrays.toString prints [] unless they are
     * replaced.
     */
    public String[] skins = new String[]{};
    public String[] skins2 = new String[]{};

    @Override
    public String toString() {
        return "LoginResponseBean{" +
                "timeExpire='" + timeExpire + '\'' +
                ", mobile='" + mobile + '\'' +
                ", isR=" + isR +
                ", accessToken='" + accessToken + '\'' +
                ", isNewUser='" + isNewUser + '\'' +
                ", userId='" + userId + '\'' +
                ", isSync=" + isSync +
                ", createDate='" + createDate + '\'' +
                ", skins=" + Arrays.toString(skins) +
                ", skins2=" + Arrays.toString(skins2) +
                '}';
    }
}
