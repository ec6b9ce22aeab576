// API replacement (stubs/server): login and devices. auth/sendcode opens the user's session and answers it
// encrypted with a fresh 6-digit code (PBKDF2WithHmacSHA1, 16384 rounds, 128-bit AES/CBC/PKCS5Padding, as
// UtilityData.CheckMessageCode decrypts it); the code goes out by "SMS": it is printed on the console and kept
// for tests. Also the IM account (im/userinfo) and the push token (push/register, push/unregister).
package apiserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

final class AuthApi {
    private AuthApi() {
    }

    static void register(Backend b) {
        b.route("auth/sendcode", c -> sendCode(b, c));
        b.route("im/userinfo", c -> imUser(b, c));
        b.route("push/register", c -> pushRegister(b, c));
        b.route("push/unregister", c -> pushUnregister(b, c));
    }

    static Answer sendCode(Backend b, Call c) {
        String phone = c.param("phone");
        if (!phone.matches("1\\d{10}")) {
            return Answer.fail("1", "手机号不合法，请重新输入！");
        }
        Model.User u = b.userByPhone(phone);
        String code = String.format("%06d", b.random.nextInt(1000000));
        b.lastCodes.put(phone, code);
        JsonObject info = b.newSession(u);
        System.out.println("[" + b.name + "] 短信 " + phone + " 验证码 " + code);
        return Answer.ok(encrypt(b, code, info.toString())).msg("验证码已发送");
    }

    static JsonObject encrypt(Backend b, String code, String plain) {
        try {
            byte[] salt = new byte[16];
            byte[] iv = new byte[16];
            b.random.nextBytes(salt);
            b.random.nextBytes(iv);
            SecretKeyFactory f = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            byte[] key = f.generateSecret(new PBEKeySpec(code.toCharArray(), salt, 16 * 1024, 128)).getEncoded();
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] out = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            Base64.Encoder e = Base64.getEncoder();
            return Json.obj("ciphertext", e.encodeToString(out), "iv", e.encodeToString(iv), "salt", e.encodeToString(salt));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Answer imUser(Backend b, Call c) {
        Model.User u = b.user(c);
        if (u == null) {
            return Answer.needLogin().data(Json.obj("careid", "", "carepass", ""));
        }
        return Answer.ok(Json.obj("careid", u.careid, "carepass", u.carepass));
    }

    static Answer pushRegister(Backend b, Call c) {
        if (!c.has("token")) {
            return Answer.fail("1", "缺少设备号");
        }
        b.me(c).deviceTokens.add(c.param("token"));
        return Answer.ok();
    }

    /** Logout: forgets the device token and ends the Cookie's session. */
    static Answer pushUnregister(Backend b, Call c) {
        if (!c.has("token")) {
            return Answer.fail("1", "缺少设备号");
        }
        Model.User u = b.user(c);
        if (u != null) {
            u.deviceTokens.remove(c.param("token"));
            u.tokens.remove(c.xtoken());
        }
        return Answer.ok();
    }
}
