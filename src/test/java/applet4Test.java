/*
 * Drives applet4 inside AppletViewer and checks its board: the digit-count parameter, dragging
 * dealt cards into the two players' boxes, committing moves with the next button, the end-of-game
 * messages, rebuilding the board and the beep. Each test builds a fresh viewer with host() or
 * directly, and close() disposes its frame afterwards. Every step that touches components runs
 * through onEdt, which waits for the step and rethrows its failure on the test thread. Mouse
 * gestures are MouseEvents dispatched straight to a card's first child. Modal messages are read by
 * dialogAfter, which must be called from the test thread, never inside onEdt.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.applet.AudioClip;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.sound.sampled.AudioSystem;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Drives applet4 as the stand-in host starts it, under a display (Xvfb where there is none).
 */
public class applet4Test
{
    /**
     * find compares these with equals, so they must match the applet's texts exactly, accents and
     * punctuation included.
     */
    static final String NEXT = "Επόμενη Κίνηση";
    static final String CREATE = "Δημιουργία";
    static final String NOT_INTEGER = "Ο αριθμός πρεπει να είναι ακέραιος.";

    static
    {
        // The tests build MouseEvents on the event thread. MouseEvent's class set-up takes the
        // toolkit's lock, so it is done here, before a window shows: on the event thread it could
        // wait on the toolkit thread, which holds that lock while it waits for the same set-up to
        // handle the pointer entering the new window.
        MouseEvent.getMouseModifiersText(0);
    }

    /**
     * Each test must set this before close() runs; every lookup, and close() itself, goes through
     * it.
     */
    AppletViewer viewer;

    @After
    public void close() throws Exception
    {
        // The frame uses EXIT_ON_CLOSE, but dispose() does not run the close operation, so the JVM
        // stays up for the next test.
        onEdt(() -> viewer.frame.dispose());
    }

    @Test
    public void startShowsTheBoardWithTheDigitsParameter() throws Exception
    {
        host("Digits=5", "BeepClip=beep.wav");
        onEdt(() -> {
            assertTrue(viewer.frame.isShowing() && main().isShowing());
            assertEquals("5", find(JTextField.class, null).getText());
            assertEquals(4, main().lab1.length);
            assertEquals(4, main().lab2.length);
            assertTrue(find(JCheckBox.class, "Ήχος").isSelected());
            JButton next = find(JButton.class, NEXT);
            // on the bar's one row, wholly inside it
            assertTrue(find(JLabel.class, "Αριθμός Ψηφίων:").isShowing());
            assertTrue(next.getY() + next.getHeight() <= next.getParent().getHeight());
            assertTrue(next.getX() + next.getWidth() <= next.getParent().getWidth());
            // At start exactly one slot must already be dealt.
            dealt();
        });
        // Closing and hosting again with no arguments shows that an absent Digits parameter leaves
        // the field at 4.
        close();
        host();
        onEdt(() -> assertEquals("4", find(JTextField.class, null).getText()));
    }

    @Test
    public void aCardFollowsThePointerAndStaysOnlyInItsPlayersBox() throws Exception
    {
        host();
        onEdt(() -> {
            int i = dealt();
            applet4.DraggableLabel top = main().c[i];
            applet4.DraggableLabel beneath = main().d[i];
            // The event goes to the card's first child, the same child drag() sends to, and the
            // card's own cursor must become the hand.
            top.getComponent(0).dispatchEvent(mouse(top, MouseEvent.MOUSE_ENTERED, 5, 5));
            assertEquals(Cursor.HAND_CURSOR, top.getCursor().getType());

            Rectangle box = main().lab1[2].getBounds();
            drag(top, (int)box.getCenterX(), (int)box.getCenterY());
            // Although the press was at (5, 5), the card's centre must land on the pointer rather
            // than keep that grab offset.
            assertEquals((int)box.getCenterX(), top.getX() + top.getWidth()/2);
            assertEquals((int)box.getCenterY(), top.getY() + top.getHeight()/2);
            assertEquals(2, top.getTarget());

            // the card beneath belongs to player 2
            drop(beneath, main().lab1[1]);
            // A drop on the wrong row is refused: no target, and the card is back at its home
            // position in boxes[i].
            assertEquals(-1, beneath.getTarget());
            assertEquals(main().boxes[i][0], beneath.getX());
            assertEquals(main().boxes[i][1], beneath.getY());
            drop(beneath, main().lab2[3]);
            assertEquals(3, beneath.getTarget());
        });
    }

    @Test
    public void dropsOnAnEdgeOrOnAFilledBoxSendTheCardHome() throws Exception
    {
        host();
        onEdt(() -> {
            applet4.DraggableLabel top = main().c[dealt()];
            Rectangle box = main().lab1[0].getBounds();
            // A pointer at x = box.x, the box's left edge, does not count as inside, so the card
            // goes home; dealt() still returns the same slot.
            drag(top, box.x, (int)box.getCenterY());
            assertEquals(-1, top.getTarget());
            assertEquals(main().boxes[dealt()][0], top.getX());

            // Filling box 0 on both rows and committing leaves box 0 taken, so the next dealt card
            // dropped there is refused.
            place(0, 0);
            find(JButton.class, NEXT).doClick();
            top = main().c[dealt()];
            drop(top, main().lab1[0]);
            assertEquals(-1, top.getTarget());
        });
    }

    @Test
    public void nextCommitsBothCardsAndDealsANewOne() throws Exception
    {
        host();
        onEdt(() -> {
            int i = dealt();
            // getLabel() holds the digit as a number, so valueOf gives, for example, "7" to
            // compare with the box texts.
            String digit = String.valueOf(main().c[i].getLabel());
            place(0, 1);
            find(JButton.class, NEXT).doClick();
            assertEquals(digit, main().lab1[0].getText());
            assertEquals(digit, main().lab2[1].getText());
            assertEquals(main().boxes[i][0], main().c[i].getX());
            assertEquals(main().boxes[i][0], main().d[i].getX());
            assertEquals(-1, main().c[i].getTarget());
            // curMove counts moves from 1, so one commit makes it 2.
            assertEquals(2, viewer.applet.curMove);
            dealt();
        });
    }

    @Test
    public void nextWithOneCardMissingCommitsNothing() throws Exception
    {
        host();
        onEdt(() -> {
            applet4.DraggableLabel top = main().c[dealt()];
            drop(top, main().lab1[0]);
            find(JButton.class, NEXT).doClick();
            // With one card placed, next changes nothing: the move stays 1, the box stays empty
            // and the placed card keeps target 0.
            assertEquals(1, viewer.applet.curMove);
            assertEquals("", main().lab1[0].getText());
            assertEquals(0, top.getTarget());
        });
    }

    @Test
    public void theFilledBoardShowsTheWinnerAndDisablesNext() throws Exception
    {
        host();
        // leading zeros: 0908 against 0098
        play(new int[]{0, 9, 0, 8}, new int[]{0, 1, 2, 3}, new int[]{0, 2, 1, 3});
        assertEquals("Ο παίκτης 1 κέρδισε", dialogAfter(find(JButton.class, NEXT)));
        onEdt(() -> assertFalse(find(JButton.class, NEXT).isEnabled()));
    }

    @Test
    public void equalNumbersTieAndTheSmallerLoses() throws Exception
    {
        host();
        // Both players read 3141, a tie; then after create("2"), player 1 reads 09 = 9 and player
        // 2, with the boxes swapped, reads 90.
        play(new int[]{3, 1, 4, 1}, new int[]{0, 1, 2, 3}, new int[]{0, 1, 2, 3});
        assertEquals("Ισοπαλία", dialogAfter(find(JButton.class, NEXT)));
        create("2");
        play(new int[]{0, 9}, new int[]{0, 1}, new int[]{1, 0});
        assertEquals("Ο παίκτης 2 κέρδισε", dialogAfter(find(JButton.class, NEXT)));
    }

    @Test
    public void createReplacesTheBoardAndEnablesNext() throws Exception
    {
        host();
        create("2");
        play(new int[]{5, 5}, new int[]{0, 1}, new int[]{0, 1});
        // The final message is dismissed so that create runs with no modal dialog open.
        dialogAfter(find(JButton.class, NEXT));
        applet4.MainPanel old = main();
        create("6");
        onEdt(() -> {
            assertNotSame(old, main());
            assertFalse(old.isVisible());
            assertTrue(main().isShowing());
            assertEquals(6, main().lab1.length);
            assertEquals(6, main().lab2.length);
            assertEquals(1, viewer.applet.curMove);
            assertTrue(find(JButton.class, NEXT).isEnabled());
            dealt();
            // the deal reaches the digit 9 and the tenth slot too
            main().rand = new Random(1);
            boolean nineDealt = false, lastSlotUsed = false;
            for (int deal=0; deal<100; deal++)
            {
                main().randCards();
                int i = dealt();
                // The flags are OR-ed, so one hit in the hundred deals is enough for each.
                nineDealt |= main().c[i].getLabel() == 9;
                lastSlotUsed |= i == 9;
            }
            assertTrue(nineDealt && lastSlotUsed);
        });
    }

    @Test
    public void createRejectsABadDigitCountAndKeepsTheBoard() throws Exception
    {
        host();
        applet4.MainPanel board = main();
        JButton create = find(JButton.class, CREATE);
        // An empty text and a mixed text both give the not-integer message; 7 is a whole number
        // but gets the second message, whose text names the range 2 to 6.
        type("");
        assertEquals(NOT_INTEGER, dialogAfter(create));
        type("4a");
        assertEquals(NOT_INTEGER, dialogAfter(create));
        type("7");
        assertEquals("Ο αριθμός των ψηφίων πρέπει \nνα είναι από 2 εώς 6", dialogAfter(create));
        assertSame(board, main());
        assertEquals(4, board.lab1.length);
        // the rejected count leaves the game in play to end after its 4 moves
        play(new int[]{4, 4, 1, 5}, new int[]{0, 1, 2, 3}, new int[]{0, 1, 2, 3});
        assertEquals("Ισοπαλία", dialogAfter(find(JButton.class, NEXT)));
    }

    @Test
    public void nextPlaysTheCodeBasesBeepOnlyWhileSoundIsTicked() throws Exception
    {
        // Records each URL the applet asks for; super still returns the JDK clip, so playback goes
        // ahead.
        List<URL> asked = new ArrayList<>();
        onEdt(() -> {
            viewer = new AppletViewer(new String[0])
            {
                public AudioClip getAudioClip(URL url)
                {
                    asked.add(url);
                    return super.getAudioClip(url);
                }
            };
            viewer.show();
            find(JButton.class, NEXT).doClick();
        });
        // Exactly one request, for beep.wav resolved against the code base.
        assertEquals(List.of(new URL(viewer.getCodeBase(), "beep.wav")), asked);
        // Opening the URL through AudioSystem checks that it names a readable audio file.
        AudioSystem.getAudioInputStream(asked.get(0)).close();
        onEdt(() -> {
            find(JCheckBox.class, "Ήχος").doClick();
            find(JButton.class, NEXT).doClick();
        });
        // With the box unticked, the second click asks for no clip, so the count stays 1.
        assertEquals(1, asked.size());
    }

    /**
     * Builds and shows the viewer on the event thread; each argument is a Name=value page
     * parameter.
     */
    void host(String... args) throws Exception
    {
        onEdt(() -> {
            viewer = new AppletViewer(args);
            viewer.show();
        });
    }

    applet4.MainPanel main()
    {
        return viewer.applet.main;
    }

    /**
     * The slot of the one card dealt.
     */
    int dealt()
    {
        // slot starts at -1, so a second visible slot fails the check; the two cards of a slot
        // must show together and carry the same digit.
        int slot = -1;
        for (int i=0; i<10; i++)
        {
            assertEquals(main().c[i].isVisible(), main().d[i].isVisible());
            if (main().c[i].isVisible())
            {
                assertEquals(-1, slot);
                slot = i;
            }
        }
        assertTrue(slot != -1);
        assertEquals(main().c[slot].getLabel(), main().d[slot].getLabel());
        return slot;
    }

    void place(int box1, int box2)
    {
        // Puts the dealt top card in player 1's box and the card beneath in player 2's box,
        // without committing.
        int i = dealt();
        drop(main().c[i], main().lab1[box1]);
        drop(main().d[i], main().lab2[box2]);
    }

    /**
     * Deals the given digits in turn and places each in the given boxes; the last move is left
     * for the caller to commit.
     */
    void play(int[] digits, int[] boxes1, int[] boxes2) throws Exception
    {
        // Each move overwrites the dealt digit on both cards before placing them, so the numbers
        // do not depend on the random deal; only moves before the last are committed.
        for (int move=0; move<digits.length; move++)
        {
            // The lambda needs an effectively final copy of the move index.
            final int m = move;
            onEdt(() -> {
                int i = dealt();
                main().c[i].setLabel(digits[m]);
                main().d[i].setLabel(digits[m]);
                place(boxes1[m], boxes2[m]);
                if (m < digits.length-1)
                    find(JButton.class, NEXT).doClick();
            });
        }
    }

    void type(String count) throws Exception
    {
        // With text null, find matches the first JTextField in the tree.
        onEdt(() -> find(JTextField.class, null).setText(count));
    }

    void create(String count) throws Exception
    {
        type(count);
        onEdt(() -> find(JButton.class, CREATE).doClick());
    }

    static void drop(applet4.DraggableLabel card, Component box)
    {
        Rectangle r = box.getBounds();
        drag(card, (int)r.getCenterX(), (int)r.getCenterY());
    }

    /**
     * Drags the card by its label until the pointer is at (x, y) on the board, then releases it.
     */
    static void drag(applet4.DraggableLabel card, int x, int y)
    {
        // The press is at (5, 5) on the label; the drag and release coordinates are taken relative
        // to the card, so the pointer ends at (x, y) in the card's parent's coordinates, and the
        // release at the same point drops the card where the drag ended.
        Component label = card.getComponent(0);
        label.dispatchEvent(mouse(card, MouseEvent.MOUSE_PRESSED, 5, 5));
        label.dispatchEvent(mouse(card, MouseEvent.MOUSE_DRAGGED, x - card.getX(), y - card.getY()));
        label.dispatchEvent(mouse(card, MouseEvent.MOUSE_RELEASED, x - card.getX(), y - card.getY()));
    }

    static MouseEvent mouse(applet4.DraggableLabel card, int id, int x, int y)
    {
        // Every event has the card's first child as its source, button 1 down and a click count of
        // 1.
        return new MouseEvent(card.getComponent(0), id, System.currentTimeMillis(),
                              InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false);
    }

    <T extends Component> T find(Class<T> type, String text)
    {
        // Fails the test, naming the type and text, when nothing in the content pane matches.
        T found = find(viewer.applet.getContentPane(), type, text);
        assertTrue(type.getSimpleName() + " " + text, found != null);
        return found;
    }

    static <T extends Component> T find(Container in, Class<T> type, String text)
    {
        // Pre-order search: a container is searched before its later siblings, so the first match
        // in tree order wins.
        for (Component c : in.getComponents())
        {
            if (type.isInstance(c) && (text == null || text.equals(textOf(c))))
                return type.cast(c);
            if (c instanceof Container)
            {
                T found = find((Container)c, type, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    static String textOf(Component c)
    {
        // Only labels and buttons have text here; any other component gives null and so matches
        // only a search with text null.
        if (c instanceof JLabel)
            return ((JLabel)c).getText();
        if (c instanceof AbstractButton)
            return ((AbstractButton)c).getText();
        return null;
    }

    /**
     * Clicks the button, waits for the modal message it shows, closes it and returns its text.
     */
    static String dialogAfter(JButton button) throws Exception
    {
        // The click is posted, not run, because showing a modal dialog blocks the click until it
        // closes; the test thread polls every 50 ms for up to 200 tries, about ten seconds.
        SwingUtilities.invokeLater(button::doClick);
        for (int tries=0; tries<200; tries++)
        {
            for (Window w : Window.getWindows())
            {
                if (w instanceof JDialog && w.isShowing())
                {
                    JOptionPane pane = find((JDialog)w, JOptionPane.class, null);
                    // getMessage() returns an Object, so valueOf turns it into text.
                    String message = String.valueOf(pane.getMessage());
                    // Disposing the dialog ends the modal wait, so the posted click returns.
                    onEdt(w::dispose);
                    return message;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog after " + button.getText());
    }

    static void onEdt(Runnable step) throws Exception
    {
        try
        {
            SwingUtilities.invokeAndWait(step);
        }
        catch (InvocationTargetException e)
        {
            // Unwrapping rethrows the AssertionError or RuntimeException itself, so JUnit reports
            // the step's own failure; Runnable declares no checked exceptions, so the cause is
            // expected to be one of those two.
            if (e.getCause() instanceof Error)
                throw (Error)e.getCause();
            throw (RuntimeException)e.getCause();
        }
    }
}
