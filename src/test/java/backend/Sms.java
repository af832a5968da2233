package backend;

/** For the sign-in tests: the verification code the server stand-in "texted" to a phone, and making it older. */
public final class Sms {

    private Sms() {
    }

    public static String code(String phone, int type) {
        Data.Code code = Server.data.codes.get(phone + "#" + type);
        return code == null ? null : code.value;
    }

    public static void age(String phone, int type, long millis) {
        Server.data.codes.get(phone + "#" + type).sentAt -= millis;
    }
}
