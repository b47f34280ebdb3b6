// Stand-in: emoji2 FontRequestEmojiCompatConfig.FontProviderHelper.
package u2;

public class v_2 {
}
