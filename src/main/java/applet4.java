/*
 * Runs a two-player digit game as a Swing applet. The player chooses how many digits to use, from
 * 2 to 6. Each round, the same random digit is dealt to both players as a draggable card, and each
 * player drops it onto one of their own empty boxes. The Next button commits both drops through
 * MainPanel.nextMove, which writes the digits into the boxes, removes the filled boxes from each
 * player's target list and deals the next card. Cards and panel share those target lists by
 * reference, so rebuilding a list changes where the cards can land. Once every box is filled, the
 * applet reads both rows as numbers and announces the larger one or a draw; Create rebuilds the
 * board from the typed count.
 */
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.util.Calendar;
import java.util.Random;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class applet4 extends JApplet
{
    /**
     * Game board; it is replaced by a new instance whenever Create accepts a digit count.
     */
    MainPanel main;
    /**
     * Sound file name, resolved against the applet's code base; the BeepClip parameter can
     * override it.
     */
    String clip1 = "beep.wav";
    /**
     * Number of the round in play, starting at 1. It only advances when nextMove commits a move,
     * so after digit_num commits it equals digit_num + 1 and the game ends.
     */
    int curMove = 1;
    /**
     * Boxes per player; kept equal to the size the current MainPanel was built with.
     */
    int digit_num = 4;

    private JPanel jPanel4;
    private JLabel jLabel1;
    private JButton next;
    private JPanel jPanel3;
    private JButton create;
    private JPanel jPanel2;
    private JPanel jPanel5;
    private JCheckBox sound;
    private JPanel jPanel1;
    private JTextField digits;

    public applet4()
    {
        // The controls must exist before init runs, because init writes into the digits field.
        initComponents();

        // A first board with the default four digits, so the game is playable before Create is
        // pressed.
        main = new MainPanel(digit_num);
        getContentPane().add(main, BorderLayout.CENTER);
    }

    public void init()
    {
        // keep the defaults when the page does not supply the parameters
        String clipParam = getParameter("BeepClip");
        if (clipParam != null)
            clip1 = clipParam;

        // The Digits parameter only fills the text field; the board keeps its current size until
        // Create reads the field.
        String digitsParam = getParameter("Digits");
        if (digitsParam != null)
            digits.setText(digitsParam);
    }

    /**
     * Builds the bottom control strip: a row holding the digit-count field, Create, the sound
     * check box and Next, above two empty coloured panels placed side by side by a one-row
     * GridLayout.
     */
    private void initComponents()
    {
        jPanel2 = new JPanel();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        digits = new JTextField();
        create = new JButton();
        sound = new JCheckBox();
        next = new JButton();
        jPanel3 = new JPanel();
        jPanel5 = new JPanel();
        jPanel4 = new JPanel();
        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));

        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));
        jPanel1.setBackground(new Color(102, 153, 255));
        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 18));
        jLabel1.setText("Αριθμός Ψηφίων:");
        jPanel1.add(jLabel1);
        digits.setColumns(4);
        digits.setFont(new Font("Dialog", Font.BOLD, 14));
        digits.setText("4");
        jPanel1.add(digits);
        create.setBackground(new Color(102, 102, 255));
        create.setFont(new Font("Dialog", Font.BOLD, 14));
        create.setText("Δημιουργία");
        create.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) { createActionPerformed(evt); }
            });
        create.addMouseListener(new MouseAdapter() {
                public void mouseExited(MouseEvent evt) { createMouseExited(evt); }
                public void mouseEntered(MouseEvent evt) { createMouseEntered(evt); }
            });
        jPanel1.add(create);
        sound.setBackground(new Color(102, 153, 255));
        sound.setFont(new Font("Dialog", Font.PLAIN, 18));
        // Sound starts enabled; both Next and Create check this box before playing the clip.
        sound.setSelected(true);
        sound.setText("Ήχος");
        jPanel1.add(sound);
        next.setBackground(new Color(102, 102, 255));
        next.setFont(new Font("Dialog", Font.BOLD, 14));
        next.setForeground(Color.yellow);
        next.setText("Επόμενη Κίνηση");
        next.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) { nextActionPerformed(evt); }
            });
        jPanel1.add(next);
        jPanel2.add(jPanel1);
        jPanel3.setLayout(new GridLayout(1, 0));
        jPanel5.setLayout(new FlowLayout(FlowLayout.LEFT));
        jPanel5.setBackground(new Color(102, 153, 255));
        jPanel3.add(jPanel5);
        jPanel4.setLayout(new FlowLayout(FlowLayout.RIGHT));
        jPanel4.setBackground(new Color(102, 153, 255));
        jPanel3.add(jPanel4);
        jPanel2.add(jPanel3);
        getContentPane().add(jPanel2, BorderLayout.SOUTH);
    }

    /**
     * Handles Next: commits the dealt cards if both players have placed theirs, ends the game
     * after the last box is filled, and plays the clip when sound is on, even if nothing was
     * committed.
     */
    private void nextActionPerformed(ActionEvent evt)
    {
        // nextMove returns false and changes nothing while either player's card is still off the
        // boxes, so the round counter moves only on a real commit.
        if (main.nextMove())
        {
            curMove++;
        }
        // every box has been filled: compare the two numbers
        if ( curMove == digit_num+1)
        {
            next.setEnabled(false);

            // Both rows now hold complete strings of 2 to 6 digits, and float represents every
            // integer below 2^24 exactly, so comparing the floats matches integer order; leading
            // zeros such as 0707 simply read as 707.
            float f1 = main.getPlayer1();
            float f2 = main.getPlayer2();
            if(f1 > f2)
                JOptionPane.showMessageDialog
                (this, "Ο παίκτης 1 κέρδισε", "Αποτέλεσμα",
                 JOptionPane.INFORMATION_MESSAGE);
            else if(f2 > f1)
                JOptionPane.showMessageDialog
                (this, "Ο παίκτης 2 κέρδισε", "Αποτέλεσμα",
                 JOptionPane.INFORMATION_MESSAGE);
            else
                JOptionPane.showMessageDialog
                (this, "Ισοπαλία", "Αποτέλεσμα",
                 JOptionPane.INFORMATION_MESSAGE);
        }

        if (sound.isSelected()) {
            // The clip is loaded again on every click, relative to the applet's code base.
            AudioClip ac = getAudioClip(getCodeBase(), clip1);
            ac.play();
        }
    }

    /**
     * Shows a hand cursor over the whole applet while the pointer is on Create.
     */
    final void createMouseEntered(MouseEvent evt)
    {
        this.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    final void createMouseExited(MouseEvent evt)
    {
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Validates the digit count and rebuilds the board. Next is re-enabled before validation runs,
     * so it stays enabled even when the entry is rejected.
     */
    private void createActionPerformed(ActionEvent evt)
    {
        if (!next.isEnabled())
            next.setEnabled(true);

        String str = digits.getText();

        // An empty field would make parseInt fail, so it gets the same message as non-digit input.
        if (str.length() == 0)
        {
            JOptionPane.showMessageDialog
            (this, "Ο αριθμός πρεπει να είναι ακέραιος.", "Σφάλμα",
             JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Rejects signs, spaces and decimal points, so a negative or fractional count never
        // reaches the range check.
        for (int i=0; i<str.length(); i++)
            if (!Character.isDigit(str.charAt(i)))
            {

                JOptionPane.showMessageDialog
                (this, "Ο αριθμός πρεπει να είναι ακέραιος.", "Σφάλμα",
                 JOptionPane.ERROR_MESSAGE);
                return;
            }

        int num;
        try
        {
            // Only digits remain at this point, so parseInt can fail here only by overflow, for
            // example with "99999999999".
            num = Integer.parseInt(digits.getText());
        }
        catch (NumberFormatException e)
        {
            // too many digits for an int, so outside 2 to 6 as well
            num = 0;
        }

        // Accepted counts are 2 to 6. For six boxes, 80 pixels apart, the row starts at x 40 and
        // the last box ends at x 500, inside the 560-pixel layout width.
        if (num <= 1 || num > 6)
        {

            JOptionPane.showMessageDialog
            (this, "Ο αριθμός των ψηφίων πρέπει \n" +
             "να είναι από 2 εώς 6", "Σφάλμα",
             JOptionPane.ERROR_MESSAGE);
            return;
        }
        digit_num = num;
        // The old board is hidden and its reference dropped before the new board is added to the
        // CENTER region.
        main.setVisible(false);
        main = null;

        main = new MainPanel(digit_num);

        getContentPane().add(main, BorderLayout.CENTER);

        // A new game starts at round 1, and randCards deals a fresh card in place of the one the
        // constructor already dealt.
        curMove = 1;
        main.randCards();

        if (sound.isSelected()) {
            AudioClip ac = getAudioClip(getCodeBase(), clip1);
            ac.play();
        }
    }

    /**
     * Board with ten home slots along the top, where one card per player appears each round, and a
     * row of digit boxes for each player below; every child is placed with absolute coordinates.
     */
    static class MainPanel extends JPanel
    {
        /**
         * Logical board width used to centre the slot row and the box rows; it does not follow the
         * panel's actual size.
         */
        int width;
        int digits;
        /**
         * Home slot rectangles {x, y, width, height} for cards 0 to 9, laid out from x 30 in steps
         * of 50 at y 20.
         */
        int[][] boxes;
        /**
         * Per digit box: 1 while empty, 0 once a digit has been committed.
         */
        int[] boxesStatus1;
        int[] boxesStatus2;
        /**
         * Cards for player 1 (c) and player 2 (d); card i has home slot i, whatever digit it
         * shows.
         */
        DraggableLabel[] c;
        DraggableLabel[] d;
        /**
         * Labels placed exactly over each player's boxes that display the committed digits; their
         * texts are joined into num1 and num2.
         */
        JLabel[] lab1;
        JLabel[] lab2;
        /**
         * Target lists of int[]{x, y, width, height, box index}. Each player's cards hold this
         * same Vector instance, so edits here change where those cards can land.
         */
        Vector player1, player2;
        Random rand;
        boolean valid_move;
        /**
         * Digits of each row joined left to right, refreshed after each committed move.
         */
        String num1, num2;

        public MainPanel(int digits)
        {
            width = 560;
            valid_move = false;

            this.digits = digits;
            setBackground(new Color(102, 102, 255));
            setLayout(null);

            // initBoxes must run first, because it creates rand and the cards used by the dealing
            // loop below.
            initBoxes();

            // Deals one digit from 0 to 9 at a random home slot: only the card pair at that slot
            // is shown and draggable, and both players get the same digit.
            int num = rand.nextInt(10);
            int pos = rand.nextInt(10);
            for (int i=0; i<10; i++)
            {
                if (i  == pos)
                {
                    c[i].setActive(true);
                    c[i].setLabel(num);
                    c[i].setVisible(true);

                    d[i].setActive(true);
                    d[i].setLabel(num);
                    d[i].setVisible(true);
                }
                else {
                    c[i].setActive(false);
                    c[i].setVisible(false);

                    d[i].setActive(false);
                    d[i].setVisible(false);
                }

            }

        }

        /**
         * Creates the seeded Random, the home slots, the target lists, the box labels and twenty
         * cards. Example with 4 digits: the boxes start at x (560 - 320) / 2 = 120, so they span
         * 120-180, 200-260, 280-340 and 360-420, at y 120 for player 1 and y 260 for player 2.
         */
        public void initBoxes()
        {
            // Seeded from the current time in milliseconds.
            rand = new Random(Calendar.getInstance().getTimeInMillis());
            num1 = "";
            num2 = "";

            boxes = new int[10][4];
            int X = (width-500)/2;
            for (int i=0; i<10; i++)
            {
                boxes[i][0] = X;
                boxes[i][1] = 20;
                boxes[i][2] = 40;
                boxes[i][3] = 50;


                X += 50;
            }

            player1 = new Vector();

            player2 = new Vector();
            // Centres the row of boxes, spaced 80 pixels apart, within width.
            X = (width-digits*80)/2;
            // each target is {x, y, width, height, digit index}
            for (int i=0; i<digits; i++)
            {

                player1.add(new int[]{X, 120, 60, 80, i});
                player2.add(new int[]{X, 260, 60, 80, i});
                X+=80;
            }
            boxesStatus1 = new int[digits];
            boxesStatus2 = new int[digits];
            lab1 = new JLabel[digits];
            lab2 = new JLabel[digits];

            for (int i=0; i<digits; i++){
                boxesStatus1[i] = 1;
                boxesStatus2[i] = 1;
            }
            for (int i=0; i<player1.size(); i++)
            {
                int[] s = (int[])player1.get(i);
                lab1[i] = new JLabel("");
                lab1[i].setBounds(s[0], s[1], s[2], s[3]);
                lab1[i].setFont(new Font("Dialog", Font.PLAIN, 18));
                lab1[i].setHorizontalAlignment(SwingConstants.CENTER);
                lab1[i].setBorder(new LineBorder(new Color(0,0,0), 1));
                add(lab1[i]);
            }

            for (int i=0; i<player2.size(); i++)
            {
                int[] s = (int[])player2.get(i);
                lab2[i] = new JLabel("");
                lab2[i].setBounds(s[0], s[1], s[2], s[3]);
                lab2[i].setFont(new Font("Dialog", Font.PLAIN, 18));
                lab2[i].setHorizontalAlignment(SwingConstants.CENTER);
                lab2[i].setBorder(new LineBorder(new Color(0,0,0), 1));
                add(lab2[i]);
            }
            c = new DraggableLabel[10];
            d = new DraggableLabel[10];
            for (int i=0; i<10; i++)
            {

                // Card i starts in home slot i showing digit i; the constructor or randCards then
                // hides all but one pair and relabels it. The c cards take player1's Vector and
                // the d cards take player2's, by reference.
                c[i] = new DraggableLabel(String.valueOf(i), boxes[i][0], boxes[i][1], boxes[i][2], boxes[i][3], player1);
                add(c[i]);

                d[i] = new DraggableLabel(String.valueOf(i), boxes[i][0], boxes[i][1], boxes[i][2], boxes[i][3], player2);
                add(d[i]);
            }
        }

        /**
         * Resets the board to num boxes per player. It empties the shared target lists, hides and
         * drops the cards, then lets initBoxes build everything again and repaints.
         */
        public void setDigits(int num)
        {

            this.digits = num;
            player1.removeAllElements();
            player2.removeAllElements();

            lab1 = null;
            lab2 = null;

            for (int i=0; i<10; i++)
            {

                c[i].setVisible(false);
                c[i] = null;

                d[i].setVisible(false);
                d[i] = null;

            }

            initBoxes();
            repaint();
        }

        /**
         * Paints the row captions, a grey box under each target still in the lists, and the ten
         * grey home slots. Child labels and cards are painted over this afterwards, and filled
         * boxes keep only their label's border.
         */
        protected void paintComponent(Graphics g)
        {
            super.paintComponent(g);
            g.setColor(Color.black);
            g.setFont(new Font("Dialog", Font.BOLD, 16));
            // Each caption sits 20 pixels above its box row (y 120 and 260).
            g.drawString("Παίκτης 1", width/2-30, 100);
            g.drawString("Παίκτης 2", width/2-30, 240);
            for (int i=0; i<player1.size(); i++)
            {
                int[] s = (int[])player1.get(i);
                g.setColor(Color.lightGray);
                g.fillRect(s[0], s[1], s[2], s[3]);

                g.setColor(Color.black);
                g.drawRect(s[0], s[1], s[2], s[3]);
            }
            g.setColor(Color.lightGray);
            for (int i=0; i<player2.size(); i++)
            {
                int[] s = (int[])player2.get(i);
                g.setColor(Color.lightGray);
                g.fillRect(s[0], s[1], s[2], s[3]);

                g.setColor(Color.black);
                g.drawRect(s[0], s[1], s[2], s[3]);
            }

            // Repeats the geometry of boxes instead of reading it, so a change to initBoxes needs
            // a matching change here.
            int X = (width-500)/2;
            for (int i=0; i<10; i++)
            {

                g.setColor(Color.lightGray);
                g.fillRect(X, 20, 40, 50);
                g.setColor(Color.black);
                g.drawRect(X, 20, 40, 50);
                X+=50;
            }

        }

        /**
         * Commits a move only when both players have a card on a box. It writes each card's digit
         * into the chosen box label, sends the card home and marks the box filled, then rebuilds
         * the target lists, deals the next digit and refreshes num1 and num2. Otherwise it returns
         * false and changes nothing.
         */
        public boolean nextMove()
        {
            boolean player1_ok = false;
            boolean player2_ok = false;

            // both players must have dropped the card on a box
            for (int i=0; i<10; i++)
            {
                if (c[i].getTarget() != -1)
                    player1_ok = true;

                if(d[i].getTarget() != -1)
                    player2_ok = true;

            }
            // With one card per player shown, this means each player's dealt card was released
            // over an empty box.
            if (player1_ok && player2_ok)
            {
                for (int i=0; i<10; i++)
                {

                    if (c[i].getTarget() != -1) {
                        // getTarget is the box index, not the list position, so it indexes lab1
                        // directly even after filled boxes leave the list.
                        lab1[c[i].getTarget()].setText(String.valueOf(c[i].getLabel()));

                        // Card i returns to home slot i, ready for reuse if slot i is dealt again.
                        c[i].setLocation(boxes[i][0], boxes[i][1]);
                        boxesStatus1[c[i].getTarget()] = 0;
                        // Clearing the selection stops a hidden card from counting as placed in
                        // the next round's check.
                        c[i].selectedTarget=-1;
                    }
                    if (d[i].getTarget() != -1) {
                        lab2[d[i].getTarget()].setText(String.valueOf(d[i].getLabel()));
                        d[i].setLocation(boxes[i][0], boxes[i][1]);
                        boxesStatus2[d[i].getTarget()] = 0;
                        d[i].selectedTarget=-1;
                    }

                }
                // rebuild the targets with only the boxes still empty
                player1.removeAllElements();
                player2.removeAllElements();
                // X advances for every box, including filled ones, so the remaining targets keep
                // their original positions. Example with 4 digits and box 1 filled: player 1 keeps
                // targets at x 120, 280 and 360.
                int X = (width-digits*80)/2;
                for (int i=0; i<digits; i++)
                {
                    if (boxesStatus1[i]==1)
                    {
                        player1.add(new int[]{X, 120, 60, 80, i});
                    }
                    X+=80;
                }
                X = (width-digits*80)/2;
                for (int i=0; i<digits; i++)
                {
                    if (boxesStatus2[i]==1)
                    {
                        player2.add(new int[]{X, 260, 60, 80, i});
                    }
                    X+=80;
                }

                // Same dealing step as randCards.
                int num = rand.nextInt(10);
                int pos = rand.nextInt(10);
                for (int i=0; i<10; i++)
                {
                    if (i  == pos)
                    {
                        c[i].setActive(true);
                        c[i].setLabel(num);
                        c[i].setVisible(true);
                        d[i].setActive(true);
                        d[i].setLabel(num);
                        d[i].setVisible(true);
                    }
                    else {
                        c[i].setActive(false);
                        c[i].setVisible(false);
                        d[i].setActive(false);
                        d[i].setVisible(false);
                    }
                }

                num1 = "";
                num2 = "";
                // Empty boxes add nothing. For example, with 3 digits, 7 in box 0 and 2 in box 2,
                // num1 is "72" until box 1 is filled.
                for (int i=0; i<digits; i++)
                {
                    num1+=lab1[i].getText();
                    num2+=lab2[i].getText();
                }

                repaint();


                return true;
            }
            return false;
        }

        /**
         * Deals one random digit at a random home slot for both players, hiding and disabling the
         * other eighteen cards.
         */
        public void randCards()
        {

            int num = rand.nextInt(10);
            int pos = rand.nextInt(10);
            for (int i=0; i<10; i++)
            {
                if (i  == pos)
                {
                    c[i].setActive(true);
                    c[i].setLabel(num);
                    c[i].setVisible(true);

                    d[i].setActive(true);
                    d[i].setLabel(num);
                    d[i].setVisible(true);
                }
                else {
                    c[i].setActive(false);
                    c[i].setVisible(false);

                    d[i].setActive(false);
                    d[i].setVisible(false);
                }

            }
        }

        /**
         * nextActionPerformed calls these once every box holds a digit; while no digit has been
         * committed num1 is empty, and parsing it throws NumberFormatException.
         */
        public float getPlayer1(){
            return Float.parseFloat(num1);
        }

        public float getPlayer2(){
            return Float.parseFloat(num2);
        }
    }

    /**
     * Panel holding one label; on each drag event over the label, the panel moves by the pointer's
     * position within the label.
     */
    static class Draggable extends JPanel
    {
        private final JPanel p;
        private final JLabel label;

        public Draggable(final String title)
        {
            label = new JLabel(title);
            p = this;
            label.addMouseMotionListener(new MouseMotionAdapter()
            {
                public void mouseDragged(MouseEvent e)
                {
                    p.setLocation(p.getX() + e.getX(), p.getY() + e.getY());
                }
            });

            add(label, null);
        }
    }

    /**
     * Bordered, centred label that moves itself by the pointer's position within it on drag events
     * it receives as a registered MouseMotionListener; mouse moves are ignored.
     */
    static class BoxLabel extends JLabel implements MouseMotionListener
    {

        JLabel l;
        public BoxLabel(String text)
        {
            super();
            l = this;
            this.setHorizontalAlignment(SwingConstants.CENTER);
            this.setFont(new Font("Dialog", Font.PLAIN, 18));
            this.setBorder(new LineBorder(new Color(0,0,0), 1));
            this.setText(text);
        }
        public void mouseDragged(MouseEvent mouseEvent)
        {

            l.setLocation(l.getX()+mouseEvent.getX(), l.getY()+mouseEvent.getY());
        }
        public void mouseMoved(MouseEvent mouseEvent)
        {
        }
    }

    /**
     * Draggable card that remembers its home rectangle and a shared list of target rectangles.
     * While active, dragging keeps the card centred under the pointer. Releasing selects the
     * target that contains the card's centre, or sends the card home.
     */
    static class DraggableLabel extends JPanel
    {
        final JPanel p;
        private final JLabel label;
        /**
         * Home position and size, fixed at construction; x and y are where a miss sends the card
         * back.
         */
        final int x,y,width,height;
        Vector targets;
        /**
         * Box index (element 4 of a target) chosen by the last release, or -1 when the card is not
         * on a box.
         */
        public int selectedTarget;
        /**
         * Gates dragging only; the release handler still runs on an inactive card.
         */
        boolean active;
        public DraggableLabel(final String title, int boxX, int boxY, int boxWidth, int boxHeight, Vector v)
        {
            selectedTarget = -1;
            active=true;
            x = boxX;
            y = boxY;
            width = boxWidth;
            height = boxHeight;
            targets = v;
            this.setLayout(null);
            this.setBounds(x,y, width, height);
            label = new JLabel(title);
            p = this;
            // The label fills the panel at 0,0, so event coordinates are also panel coordinates.
            // Example for a 40 by 50 card at (30, 20): a drag event at (15, 12) moves it to (30 +
            // 15 - 20, 20 + 12 - 25) = (25, 7), which puts its centre under the pointer.
            label.addMouseMotionListener(new MouseMotionAdapter()
            {
                public void mouseDragged(MouseEvent e)
                {
                    if (active)
                        p.setLocation(p.getX() + e.getX()-width/2, p.getY() + e.getY()-height/2);

                }
            });
            label.addMouseListener(new MouseAdapter()
            {

                public void mouseEntered(MouseEvent e)
                {

                    p.setCursor(new Cursor(Cursor.HAND_CURSOR));
                }


                public void mouseExited(MouseEvent e)
                {
                    p.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }


                public void mouseReleased(MouseEvent e)
                {
                    // snap to a target box containing the card's centre, otherwise go back home
                    int Xtarget = p.getX()+ width/2;
                    int Ytarget = p.getY()+height/2;
                    boolean lock = false;

                    // Strict comparisons exclude a centre lying exactly on a box edge, and if
                    // rectangles overlapped, the last match in the list would win. Example: a 40
                    // by 50 card left at (130, 140) has its centre at (150, 165), inside {120,
                    // 120, 60, 80, 0}, so selectedTarget becomes 0 and the card stays where it was
                    // dropped.
                    for (int i=0; i<targets.size(); i++)
                    {
                        int[] curTarget = (int[])targets.get(i);

                        if (Xtarget < curTarget[0]+curTarget[2] && Xtarget > curTarget[0] && Ytarget < curTarget[1]+curTarget[3] && Ytarget > curTarget[1]) {
                            lock = true;

                            selectedTarget = curTarget[4];
                        }
                    }
                    if (!lock) {
                        p.setLocation(x,y);
                        selectedTarget = -1;
                    }

                }
            });


            // Sized to the panel, so the whole card is the grab area and the border outlines it.
            label.setBounds(0,0,width, height);
            label.setFont(new Font("Dialog", Font.PLAIN, 18));
            label.setHorizontalAlignment(SwingConstants.CENTER);
            label.setBorder(new LineBorder(new Color(0,0,0), 1));
            add(label, null);
        }
        /**
         * Parses the shown text as an int; the callers set that text from String.valueOf of an
         * int.
         */
        public int getLabel() {
            return Integer.parseInt(label.getText());
        }

        public void setLabel(int num) {
            label.setText(String.valueOf(num));
            repaint();
        }


        /**
         * Replaces the shared list with another; until this is called, the card follows every edit
         * made to the list passed at construction.
         */
        public void setTargets(Vector v) {

            targets = v;
        }

        public int getTarget()
        {
            return selectedTarget;
        }
        public void setActive(boolean status) {
            active=status;
        }
    }

}
