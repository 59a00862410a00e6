/*
 * Builds a TextView's text from a mixed list. Plain strings are appended unchanged, and
 * RichTextBean entries become coloured, resized, clickable ranges. buildContent(TextView, List)
 * walks the list once, appending to one SpannableStringBuilder and recording where each bean's
 * text lands so its spans cover exactly that range. getLink makes a separate clickable
 * SpannableString from one bean's text.
 */
package libs.tjd_module_base.util.richText;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public class RichTextUtils {
    private RichTextUtils() {
    }

    private static SpannableStringBuilder buildContent() {
        return new SpannableStringBuilder();
    }

    public static void buildContent(TextView textView, List<Object> list) {
        // Without LinkMovementMethod the ClickableSpans get no touches, and the fully transparent
        // highlight keeps a pressed link from being shaded.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.parseColor("#00000000"));


        SpannableStringBuilder contentBuilder = buildContent();
        // A null or empty list still replaces the view's text with empty text, and list entries of
        // any other type are skipped.
        if (list != null && list.size() > 0) {
            for (Object obj : list) {
                if (obj instanceof String) {
                    String s = (String) obj;
                    contentBuilder.append(s);
                } else if (obj instanceof RichTextBean) {
                    final RichTextBean richTextBean = (RichTextBean) obj;

                    String linkContent = richTextBean.getShowText();
                    // Span bounds are the builder's length before and after the append; for
                    // example, after "Agree to " (9 chars) the bean text "Terms" spans 9 to 14.
                    int startIndex = contentBuilder.length();
                    contentBuilder.append(linkContent);
                    int endIndex = contentBuilder.length();
                    Log.e("Log", "startIndex = " + startIndex + ",endIndex = " + endIndex);
                    contentBuilder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // The listener is read at click time, so a listener set on the bean
                            // after the text was built is still called.
                            if (richTextBean.getRichTextClickListener() != null) {
                                richTextBean.getRichTextClickListener().onClick(richTextBean);
                            }
                        }
                    }, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(richTextBean.getTextColor());
                    contentBuilder.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // A scale of 1.0 keeps the view's text size, and 1.5 draws this range 50%
                    // larger.
                    contentBuilder.setSpan(new RelativeSizeSpan(richTextBean.getTextScale()), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
        textView.setText(contentBuilder);
    }

    private static SpannableString getLink(final RichTextBean richTextBean) {
        String linkContent = richTextBean.getShowText();
        SpannableString spannableString = new SpannableString(linkContent);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (richTextBean.getRichTextClickListener() != null) {
                    richTextBean.getRichTextClickListener().onClick(richTextBean);
                }
            }
        }, 0, linkContent.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
