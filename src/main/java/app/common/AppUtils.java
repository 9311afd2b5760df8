/*
 * Stateless static helpers: DES decryption of Base64 text keyed by a password, one-decimal
 * rounding, millisecond clock formatting, a dotted version comparison, and score-to-grade labels.
 * decryptDes and isVersionNewer swallow exceptions and return an empty string or false instead.
 */
package app.common;

import android.text.TextUtils;
import android.util.Base64;

import app.data.AppConfig;

import java.math.BigDecimal;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AppUtils {

    /**
     * The salted password is hashed twice. The first 8 characters of that hash become the DES key,
     * and one more hash supplies the IV bytes.
     */
    public static String decryptDes(String pwd, String desStr) {
        pwd = "DES_KEY_SALT_PLACEHOLDER" + pwd;
        pwd = AppUtils2.md5(pwd);
        pwd = AppUtils2.md5(pwd);
        if (pwd.length() < 8) {
            return "";
        }
        try {
            IvParameterSpec ivParameterSpec = new IvParameterSpec(AppUtils2.md5(pwd).getBytes());
            SecretKeySpec secretKeySpec = new SecretKeySpec(pwd.substring(0, 8).getBytes(), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            byte[] decryptDataBytes = cipher.doFinal(Base64.decode(desStr, Base64.DEFAULT));
            return new String(decryptDataBytes);
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * BigDecimal(float) keeps the float's exact binary value. Since 2.25f is exact, HALF_UP rounds
     * it to 2.3.
     */
    public static float roundToOneDecimal(float value) {
        return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Input is milliseconds and the hour part is dropped when zero, so 3725000 gives 1:02:05 and
     * 65000 gives 01:05.
     */
    public static String formatDuration(int duration) {
        StringBuffer stringBuffer = new StringBuffer();
        int hour = duration / (60 * 60 * 1000);
        if (hour > 0) {
            stringBuffer.append(hour);
            stringBuffer.append(':');
        }
        int minute = (duration % (60 * 60 * 1000)) / (60 * 1000);
        if (minute < 10) {
            stringBuffer.append(0);
            stringBuffer.append(minute);
            stringBuffer.append(':');
        } else {
            stringBuffer.append(minute);
            stringBuffer.append(':');
        }
        int second = ((duration % (60 * 1000)) / 1000);
        if (second < 10) {
            stringBuffer.append(0);
            stringBuffer.append(second);
        } else {
            stringBuffer.append(second);
        }
        return stringBuffer.toString();
    }

    /**
     * The argument is only checked for emptiness. The local version name is compared with
     * AppConfig.appVersion segment by segment, so 1.2.10 against 1.3.0 returns true at the second
     * segment. Differing segment counts, equal versions or a non-numeric segment all return false.
     */
    public static boolean isVersionNewer(String serverVersionStr) {
        try {
            String localStr = AppConfig.getVersionName();
            if (TextUtils.isEmpty(serverVersionStr)) {
                return false;
            }
            String[] localStrArr = localStr.split("\\.");
            String[] newVersionEachItemStr = AppConfig.appVersion.split("\\.");
            if (localStrArr.length != newVersionEachItemStr.length) {
                return false;
            }
            int[] localIntArr = new int[localStrArr.length];
            for (int i = 0; i < localIntArr.length; i++) {
                localIntArr[i] = Integer.parseInt(localStrArr[i]);
            }
            int[] serverIntArr = new int[newVersionEachItemStr.length];
            for (int i = 0; i < serverIntArr.length; i++) {
                serverIntArr[i] = Integer.parseInt(newVersionEachItemStr[i]);
            }
            for (int i = 0; i < localIntArr.length; i++) {
                if (serverIntArr[i] > localIntArr[i]) {
                    return true;
                } else if (serverIntArr[i] < localIntArr[i]) {
                    return false;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Thresholds are tested from high to low, so exactly 92 gets the second label and 91.9 the
     * third. Anything below 60 gets the last label.
     */
    public static String getGradeLabel(float grade){
        String gradeLabel;
        if (grade >= 97f) {
            gradeLabel = "一级甲等";
        } else if (grade >= 92f) {
            gradeLabel = "一级乙等";
        } else if (grade >= 87f) {
            gradeLabel = "二级甲等";
        } else if (grade >= 80f) {
            gradeLabel = "二级乙等";
        } else if (grade >= 70f) {
            gradeLabel = "三级甲等";
        } else if (grade >= 60f) {
            gradeLabel = "三级乙等";
        } else {
            gradeLabel = "不及格";
        }
        return gradeLabel;
    }
}
