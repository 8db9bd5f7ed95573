/*
 * Shows a paged text dialog for an ObjectInfoCommand, optionally with a choice list. open loads
 * the choice record and creates and shows the form named by the command; init then takes that
 * form's controls, wires the handlers, resolves the title and wraps the command's text into lines,
 * stripping color markers into TextRun runs. paintContent draws two lines per page from lineIndex,
 * coloring the characters that fall inside a run, and paintActor draws the speaker's animation.
 * advancePage, driven by onUpdate while the input is held, moves on two lines and closes the
 * dialog after the last page.
 */
package com.segment.parallel.battle.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RichTextPanel extends com.segment.parallel.battle.ui.AbstractScreen {

    /**
     * Speaker name from the actor descriptions, or null when the command names none.
     */
    String title;
    com.segment.parallel.action.commands.ObjectInfoCommand textInfo;
    com.segment.parallel.ui.LeafControl contentPane;
    com.segment.parallel.ui.FlowScrollPanel listView;
    com.segment.parallel.ui.SimpleControl subTextView;
    com.segment.parallel.gamedata.TextListRecord data;
    com.segment.display.MouseHandler listener;
    com.segment.parallel.ui.SimpleControl textView;
    /**
     * Wrapped lines of the marker-free text, with explicit newlines removed.
     */
    List<String> lines;
    /**
     * Colored runs in marker order; their offsets count characters of the marker-free text before
     * wrapping.
     */
    List<TextRun> spans;
    /**
     * First line of the current page; it moves in steps of two.
     */
    private int lineIndex;
    private com.segment.parallel.pack.ResourcePack renderContext;
    com.segment.parallel.pack.AnimationPlayer textRenderer;
    /**
     * Top of the content pane's client rectangle; the title and line rows are drawn down from
     * here.
     */
    int originY;
    /**
     * Holds the client rectangle's x, not its width: the left edge of the title and of each line.
     */
    int rectWidth;
    /**
     * Total length of the lines on earlier pages, added to a character's index within the page to
     * look up its run.
     */
    private int charOffset;
    /**
     * Set by open and cleared by init, so paging waits for init; set again once the last page is
     * passed.
     */
    boolean finished;
    com.segment.parallel.ui.WindowForm dialog;

    /**
     * One mouse-up handler is shared by every control that init or addListeners registers.
     */
    public RichTextPanel() {
        listener = new ResultListener(this);
    }

    // Draws the title (when there is no separate text view) and the current page of lines.
    static void paintContent(RichTextPanel panel, com.segment.platform.graphics.Canvas output) {
        // Flag 0 without a text view draws the title on the first row, using the command's
        // duration as color and kind as size, and the lines one row lower; with a text view, or
        // flag 1, the lines start at the top and no title is drawn here. Other flags draw nothing.
        switch (panel.textInfo.getTypeFlag()) {
            case 0:
                if (panel.textView == null) {
                    if (panel.title != null) {
                        output.setFont(panel.scene);
                        output.setColor(panel.textInfo.getDuration());
                        panel.scene.setSize(panel.textInfo.getKind());
                        panel.scene.setScale(panel.contentPane.getScaleX(), panel.contentPane.getScaleY());
                        output.drawString(panel.title, panel.rectWidth, panel.originY, 20);
                    }
                    panel.drawLines(output, 1);
                    break;
                }
                panel.drawLines(output, 0);
                break;
            case 1:
                panel.drawLines(output, 0);
                break;
            default:
                break;
        }
    }

    // Draws the speaking actor's animation at the given position.
    static void paintActor(RichTextPanel panel, com.segment.platform.graphics.Canvas output, int x, int y) {
        // An actor id or animation index of -1 means there is nothing to draw.
        short actorId = panel.textInfo.getCellY();
        if (actorId != -1) {
            com.segment.parallel.actor.GameActor actor = panel.delegate.getSprite(actorId);
            if (actor != null) {
                com.segment.parallel.pack.PackEntry animations = actor.getAnimation();
                short index = panel.textInfo.getCellSize();
                if (animations != null && index != -1) {
                    com.segment.parallel.pack.Animation animation = animations.getAnimations()[index];
                    // The player is advanced on every paint, just before the frame is drawn.
                    panel.textRenderer.advance(animation);
                    panel.textRenderer.drawAnimation(output, animation, x, y, panel.textInfo.isVisible(), 1.0F, 1.0F);
                }
            }
        }
    }

    public final void open(com.segment.parallel.action.commands.ObjectInfoCommand textinfo) {
        // The player is created once from the delegate's animator and only reset on later opens.
        if (textRenderer == null) {
            renderContext = delegate.getContext().getAnimator();
            textRenderer = new com.segment.parallel.pack.AnimationPlayer(renderContext);
        }
        textRenderer.reset();
        setSuspended(textinfo.isEnabled());
        // Locked commands carry a choice list; its record, indexed by the choice list id, must be
        // loaded here because init reads it.
        if (textinfo.isLocked()) {
            data = (com.segment.parallel.gamedata.TextListRecord) com.segment.parallel.core.PlatformBridge.getInstance()
                    .getGameDataAddin().getConfigs()[textinfo.getChoiceListId()];
        }
        textInfo = textinfo;
        com.segment.parallel.ui.WindowForm window = com.segment.parallel.ui.UIManager
                .getInstance().createDialog((int) textInfo.getCellX() + ".u");
        window.showDialog();
        setCloseHandler(window);
        finished = true;
    }

    public final void addListeners(com.segment.display.Control... controls) {
        for (com.segment.display.Control control : controls) {
            control.addMouseUpHandler(listener);
        }
    }

    public final void init(com.segment.parallel.ui.WindowForm dialog, com.segment.parallel.ui.LeafControl contentPane,
            com.segment.parallel.ui.SimpleControl subText, com.segment.parallel.ui.SimpleControl textView,
            com.segment.parallel.ui.FlowScrollPanel listView) {
        this.dialog = dialog;
        // The dialog's base paint is removed, and on closing ResetListener drops the wrapped text
        // and controls.
        dialog.removeBasePaintEvent();
        dialog.addClosingHandler(new ResetListener(this));
        subTextView = subText;
        if (subTextView != null) {
            subTextView.removeBasePaintEvent();
            subTextView.addPaintHandler(new com.segment.parallel.battle.ui.DialogPaintListener(this, subText));
        }
        this.contentPane = contentPane;
        this.textView = textView;
        com.segment.parallel.gamedata.GameDataEntry[] parties = com.segment.parallel.core.PlatformBridge
                .getInstance().getGameDataAddin().getActorDescriptions();
        short target;
        // Pos X indexes the actor descriptions; -1 leaves the panel without a title.
        if ((target = textInfo.getPosX()) != -1) {
            title = com.segment.parallel.calc.ScriptOperations
                    .replacePlayerName(((com.segment.parallel.gamedata.LocalizedText) parties[target]).getName());
        } else {
            title = null;
        }
        // Choice mode needs listView, textView and the record loaded by open; each value in the
        // record becomes a clone of the list's template item.
        if (textInfo.isLocked()) {
            this.listView = listView;
            listView.attachSelectionListener(new DialogConfirmListener(this, listView));
            textView.setText(data.getText());
            int[] entries = data.getValues();
            for (int i = 0; i < entries.length; i++) {
                com.segment.parallel.ui.ListItem clone = (com.segment.parallel.ui.ListItem) this.listView
                        .getSrcListItem().clone();
                clone.setText(com.segment.parallel.core.PlatformBridge.getInstance().getText(entries[i]));
                this.listView.add(clone);
            }
        } else {
            // Without a choice list, a click on the content pane, sub text or dialog reaches the
            // shared listener.
            this.contentPane.addMouseUpHandler(listener);
            if (subTextView != null) {
                subTextView.addMouseUpHandler(listener);
            }
            dialog.addMouseUpHandler(listener);
            if (this.textView != null) {
                this.textView.setForeColor(textInfo.getDuration());
                this.textView.setFontSize(textInfo.getKind());
                this.textView.postNotice(new TextUpdateListener(this));
            }
        }
        this.contentPane.postNotice(new DialogOpenListener(this));
        lineIndex = 0;
        // Lines wrap to the client rectangle's width, measured in scene after it is given the
        // content pane's size and scale, since findBreak measures with scene.
        rectWidth = this.contentPane.getClientRectangle().x;
        originY = this.contentPane.getClientRectangle().y;
        int maxWidth = this.contentPane.getClientRectangle().width;
        String currentText = com.segment.parallel.calc.ScriptOperations
                .replacePlayerName(textInfo.getText());
        // The run list must exist before splitLines, whose marker stripping fills it.
        spans = new ArrayList<TextRun>();
        scene.setSize(this.contentPane.getFontSize());
        scene.setScale(this.contentPane.getScaleX(), this.contentPane.getScaleY());
        // An empty break-character string makes splitLines cut on width and the language rule in
        // findBreak only.
        lines = splitLines(currentText, scene, maxWidth, "");
        charOffset = 0;
        finished = false;
    }

    final void advancePage() {
        if (lines != null) {
            // Only lines that exist are counted, so an odd last line adds just its own length.
            for (int i = lineIndex, end = lineIndex + 2; i < end; i++) {
                if (i < lines.size()) {
                    charOffset += lines.get(i).length();
                }
            }
            lineIndex += 2;
            // With 5 lines, pages start at 0, 2 and 4; the third advance reaches 6 and closes the
            // dialog.
            if (lineIndex >= lines.size()) {
                finished = true;
                dialog.close();
            }
        }
    }

    @Override
    public final void onUpdate() {
        super.onUpdate();
        if (!finished) {
            // Pages advance once per update for as long as isHeld reports the input set.
            if (com.segment.parallel.input.InputManager.isHeld(0x00010000)) {
                advancePage();
            }
        }
    }

    @Override
    public final void dispose() {
        super.dispose();
        title = null;
        dialog = null;
        contentPane = null;
        subTextView = null;
        renderContext = null;
        // The renderer is released and dropped, so the next open creates a new one.
        if (textRenderer != null) {
            textRenderer.release();
            textRenderer = null;
        }
        if (lines != null) {
            lines.clear();
            lines = null;
        }
        if (spans != null) {
            spans.clear();
            spans = null;
        }
    }

    /**
     * Returns the first run whose range start to start + length - 1 holds offset, or null; each
     * call scans the whole list.
     */
    private TextRun findSpanAt(int offset) {
        Iterator<TextRun> i = spans.iterator();
        while (i.hasNext()) {
            TextRun span = i.next();
            if ((offset >= span.start) && (offset < (span.start + span.length))) {
                return span;
            }
        }
        return null;
    }

    /**
     * pageIndex shifts rows down by that many lines, which paintContent uses to leave the first
     * row to the title.
     */
    private void drawLines(com.segment.platform.graphics.Canvas output, int pageIndex) {
        if ((lines == null) || (spans == null)) {
            return;
        }
        // The font is taken from the content pane's style and given its size and scale; its height
        // spaces the rows.
        com.segment.platform.graphics.Font font = com.segment.radial.media.FontAtlas
                .get(contentPane.getTextStyle());
        font.setSize(contentPane.getFontSize());
        font.setScale(contentPane.getScaleX(), contentPane.getScaleY());
        output.setFont(font);
        int lineHeight = font.getHeight();
        int xOffset = 0;
        for (int i = 0; i < 2; i++) {
            int x = rectWidth;
            int lineNo = lineIndex + i;
            if (lineNo < lines.size()) {
                String line = lines.get(lineNo);
                int y = originY + ((i + pageIndex) * lineHeight);
                if (spans.size() > 0) {
                    // xOffset adds the first line's length for the second line, so its indices
                    // continue from the first line's in the run lookup.
                    if (i > 0) {
                        xOffset += (lines.get(lineNo - 1).length() * i);
                    }
                    // Runs and uncolored stretches are each drawn as one string. For "Hello world"
                    // with a run at 6 of length 5 and no offsets, "Hello " is drawn in the pane's
                    // color, then "world" in the run's color, x moving by each width.
                    for (int ind = 0; ind < line.length(); ++ind) {
                        TextRun span = findSpanAt(charOffset + ind + xOffset);
                        String substring;
                        if (span != null) {
                            output.setColor(span.color);
                            int spanEnd;
                            // The run's end is taken from its start and length, so a run cut at a
                            // line end draws only the rest in that color on the next line.
                            spanEnd = span.start + span.length - charOffset - xOffset;
                            if (spanEnd > line.length()) {
                                // consumed records how many characters of the run lie past this
                                // line.
                                span.consumed = (spanEnd - line.length());
                                spanEnd = line.length();
                            }
                            substring = line.substring(ind, spanEnd);
                            // With the loop's ++ this leaves ind at spanEnd, the first character
                            // after the run.
                            ind += (spanEnd - ind - 1);
                        } else {
                            output.setColor(contentPane.getForeColor());
                            int nonSpanLen = 0;
                            // Scans forward while characters have no run, so the whole uncolored
                            // stretch is one draw; ind then lands on the stretch's last character
                            // before the loop's ++.
                            int j = ind + 1;
                            while ((j < line.length())
                                    && (findSpanAt(charOffset + j + xOffset) == null)) {
                                nonSpanLen++;
                                j++;
                            }
                            substring = line.substring(ind, ind + nonSpanLen + 1);
                            ind += nonSpanLen;
                        }
                        output.drawString(substring, x, y, 20);
                        x += font.stringWidth(substring);
                    }
                } else {
                    output.setColor(contentPane.getForeColor());
                    output.drawString(line, x, y, 20);
                }
            }
        }
    }

    // Removes the "[0X" + 8 hex digit color markers and their "[\]" end markers,
    // recording each colored run; every marker pair takes 14 characters.
    private String stripMarkers(String content, List<TextRun> deferredList) {
        StringBuffer result = new StringBuffer(content);
        String rest = content;
        int colonPos;
        colonPos = rest.indexOf("[0X");
        // rest is the unscanned tail of content. removed grows by one less than rest is cut each
        // pass, and each pair deletes 12 + 3 = 15 characters, so removed - 14 * offset is where
        // rest starts inside result.
        int removed = 0;
        for (int offset = 0; colonPos != -1; offset++) {
            // valueEnd follows "[0X" and the 8 hex digits; the character at valueEnd is deleted
            // with the marker. The long parse accepts values above 0x7FFFFFFF, and the int cast
            // keeps their low 32 bits.
            int valueEnd = colonPos + 11;
            long rgba = Long.parseLong(rest.substring(colonPos + 3, valueEnd), 16);
            int spanStart = rest.indexOf("[\\]");
            // A start marker with no end marker after it is left in the text and records no run.
            if (spanStart != -1) {
                // The end marker is deleted first: it lies after the start marker, so removing it
                // leaves the start marker's position valid.
                result.delete(removed - 14 * offset + spanStart, removed - 14 * offset + spanStart
                        + 3);
                result.delete(removed - 14 * offset + colonPos, removed + valueEnd + 1 - 14
                        * offset);
                // For ab[0X12345678]red[\]c, colonPos is 2, valueEnd 13 and spanStart 17, giving a
                // run at 2 of length 3 and the result "abredc".
                deferredList.add(new TextRun((int) rgba, removed + colonPos
                        - 14 * offset, spanStart - valueEnd - 1));
                removed += spanStart + 2;
            }
            rest = rest.substring(spanStart + 3);
            colonPos = rest.indexOf("[0X");
        }
        return result.toString();
    }

    /**
     * Wraps source into lines no wider than maxWidth after stripping its markers into spans; any
     * exception inside the loop is printed and the lines collected so far are returned.
     */
    private List<String> splitLines(String source, com.segment.platform.graphics.Font font, int maxWidth,
            String breakChars) {
        // segment is the previous line's length, used as the starting point of the next width
        // search; it starts at 1.
        int segment = 1;
        List<String> collected = new ArrayList<String>();
        String text = stripMarkers(source, spans);
        try {
            while (!text.equals("")) {
                int wrapPos = text.indexOf("\n");
                // A newline whose preceding text is too wide is ignored and the line wraps by
                // width instead; a newline at 0 yields an empty line.
                if (wrapPos > 0) {
                    if (font.stringWidth(text.substring(0, wrapPos)) > maxWidth) {
                        wrapPos = -1;
                    }
                }
                if (wrapPos == -1) {
                    // A tail shorter than the last line's length is kept whole unless it is wider
                    // than that line. collected is not empty here: segment starts at 1 and text is
                    // non-empty, so the first pass never takes this branch.
                    if (segment > text.length()) {
                        if (font.stringWidth(text) > font.stringWidth(collected.get(collected
                                .size() - 1))) {
                            wrapPos = findBreak(text, maxWidth, 1, 1);
                        } else {
                            wrapPos = text.length();
                        }
                    } else {
                        // If the first segment characters already overflow, the search steps back
                        // one character at a time, otherwise forward.
                        int direction = font.stringWidth(text.substring(0, segment)) > maxWidth ? -1
                                : 1;
                        wrapPos = findBreak(text, maxWidth, segment, direction);
                    }
                    // With break characters, the cut moves back to just after the nearest one
                    // before it; if none is found it stays.
                    if (!breakChars.equals("") && (wrapPos < text.length())) {
                        int check = wrapPos;
                        do {
                            if (breakChars.indexOf(text.substring(check - 1, check)) != -1) {
                                wrapPos = check;
                                break;
                            }
                        } while (--check != 0);
                    }
                }
                collected.add(text.substring(0, wrapPos));
                if (wrapPos == text.length()) {
                    text = "";
                } else {
                    text = text.substring(wrapPos);
                    // The newline that ended the line is dropped so the next line does not start
                    // with it.
                    if (text.substring(0, 1).equals("\n")) {
                        text = text.substring(1);
                    }
                }
                segment = wrapPos;
            }
        } catch (Exception ex) {
            System.out.println("getSubsection:" + ex);
        }
        return collected;
    }

    /**
     * Steps current by direction until a prefix of current characters fits maxWidth and one more
     * does not, measuring with scene; if it reaches the end of text, that length is returned as
     * is.
     */
    private int findBreak(String text, int maxWidth, int current, int direction) {
        search:
        {
            // If current is already at or past the text's length, the search is skipped and only
            // the language rule applies.
            if (current < text.length()) {
                do {
                    if ((scene.stringWidth(text.substring(0, current)) <= maxWidth)
                            && (scene.stringWidth(text.substring(0, current + 1)) > maxWidth)) {
                        break search;
                    }
                    current += direction;
                } while (current != text.length());
                return current;
            }
        }
        String activeLanguage = com.segment.parallel.core.PlatformBridge.getInstance().getLanguage();
        // Chinese and Japanese text breaks at the width limit; other languages move the cut back
        // past the nearest space.
        if (!activeLanguage.equals("zh_CN") && !activeLanguage.equals("zh_TW")
                && !activeLanguage.equals("ja")) {
            int spaceCode = " ".charAt(0);
            int fit = current;
            while (current >= 0 && text.charAt(current) != spaceCode) {
                current--;
            }
            // For "the cat sat" with a fit of 9, the space at 7 gives a cut at 8: "the cat " and
            // "sat". With no space the fit is kept, at least 1, since a cut at 0 would leave
            // splitLines' text unchanged.
            current = (current < 0) ? Math.max(fit, 1) : current + 1;
        }
        return current;
    }


    /**
     * A colored run: color is the hex value passed to setColor, start and length locate it in the
     * marker-free text, and consumed is set by drawLines when the run spills past a line.
     */
    final class TextRun {

        public int color;
        public int start;
        public int length;
        public int consumed;

        public TextRun(int color, int start, int length) {
            this.color = color;
            this.start = start;
            this.length = length;
            consumed = 0;
        }
    }
}
