package com.belvotix.util;

public class ValidateUtils {

    // allow multi-language chars
    public static boolean isValidUsername(String username) {
        return username.matches("([a-zA-Z0-9_\\-]|[\\u00ff-\\uffff])*");
    }

    public static boolean isValidEMail(String email) {
        // The local part is either a single word character followed by more, or two runs of word
        // characters joined by one dot, so a single-character name fails. Hyphens are rejected on
        // both sides of the @.
        return email
                .matches("\\A(\\w+[\\.]{0,1}\\w+)@(\\w+[\\.])+([a-zA-Z]{2}|net|NET|com|COM|gov|GOV|mil|MIL|org|ORG|edu|EDU|int|INT)\\z");
    }

    public static boolean isValidLength(String s, int min, int max) {
        // Both bounds are inclusive, and a null string throws.
        return s.length() >= min && s.length() <= max;
    }

    public static void main(String[] args) {
        System.out.println(isValidUsername("ada-_s01w/."));
        System.out.println(isValidUsername("中文."));
        
        System.out.println(isValidEMail("jdoe@msn.com"));
        System.out.println(isValidEMail("j.doe@msn.com.cn"));
        System.out.println(isValidEMail("j.doe@msn_s.com"));
        System.out.println(isValidEMail("j_doe@ms.c.c.cn.com"));
        System.out.println(isValidEMail("j-doe123@msn.com"));
        System.out.println(isValidEMail("j.doe123.c@ms.c.n.com"));
        System.out.println(isValidEMail("j.do-fdgen@msn.com"));

        System.out.println(46);
    }

}
