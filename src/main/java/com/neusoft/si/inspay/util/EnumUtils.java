package com.neusoft.si.inspay.util;

public class EnumUtils {

    /**
     * Business types: a title and the code used in the PDF path and file name.
     */
    public enum InsuranceType {
        endowmentAuth("养老待遇资格认证", "01");

        private final String name;
        private final String code;

        InsuranceType(String name, String code) {
            this.name = name;
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }
}
