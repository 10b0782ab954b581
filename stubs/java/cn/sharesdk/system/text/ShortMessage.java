// Stand-in for the Share SDK platform ShortMessage: only its name, which ShareSDK.getPlatform takes.
package cn.sharesdk.system.text;

public class ShortMessage {
    public static final String NAME = "ShortMessage";
}
