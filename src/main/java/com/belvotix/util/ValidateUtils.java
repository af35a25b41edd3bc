package com.belvotix.util;

public class ValidateUtils {

    // allow multi-language chars
    public static boolean isValidUsername(String username) {
        return username.matches("([a-zA-Z0-9_\\-]|[\\u00ff-\\uffff])*");
    }

    public static boolean isValidEMail(String email) {
        // The local part and each domain label are runs of word characters and hyphens, the local
        // part's runs joined by single dots; the top-level domain is two or more letters.
        return email
                .matches("\\A([\\w\\-]+(\\.[\\w\\-]+)*)@([\\w\\-]+[\\.])+([a-zA-Z]{2,})\\z");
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
