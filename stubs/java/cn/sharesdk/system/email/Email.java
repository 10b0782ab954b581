// Stand-in for the Share SDK platform Email: only its name, which ShareSDK.getPlatform takes.
package cn.sharesdk.system.email;

public class Email {
    public static final String NAME = "Email";
}
