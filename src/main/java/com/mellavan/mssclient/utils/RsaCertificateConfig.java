/*
 * Holds constant strings for certificate distinguished names: a root issuer DN, separate C, ST, L
 * and O values, a default subject prefix ending in "CN=", and the SHA512withRSA algorithm name
 * RsaDsUtil signs and verifies with.
 */
package com.mellavan.mssclient.utils;

public interface RsaCertificateConfig {

        public static final String CA_ROOT_ISSUER = "C=CN,ST=BJ,L=BJ,O=EWALLET,OU=SC,CN=ExampleOrg";
        public static final String CA_C = "CN";
        //p标识
        public static final String CA_ST = "BJ";
        //l标识
        public static final String CA_L = "BJ";
        //o标识
        public static final String CA_O = "ExampleOrg";
        //默认证书主题前缀
        public static final String CA_DEFAULT_SUBJECT = "C=CN,ST=BJ,L=BJ,O=NCMI,OU=SC,CN=";
        //成员签名算法
        public static final String CA_DSA = "SHA512withRSA";
}
