/*
 * Three mutable static strings hold the default title, message and link for an invitation share;
 * nothing here makes them final.
 */
package com.ml.qingmu.personal;

/**
 * 邀请好友分享的默认内容
 */
public class Defaultcontent {
    public static String title = "青木校园招聘";
    public static String text = "找实习、找工作，快来青木和我一起投递简历吧！";
    public static String url = "http://recruit-portal.example/campus";
}
