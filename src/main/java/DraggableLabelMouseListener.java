/*
 * Sets a hand cursor on the owner's panel on enter and restores the default one on exit. On
 * release it tests the card's centre against each {x, y, width, height, index} rectangle in the
 * owner's target list. A hit stores that index as the owner's selected target. A miss sends the
 * card back to its home position and clears the selection to -1.
 */
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DraggableLabelMouseListener extends MouseAdapter
{
    private final applet4.DraggableLabel owner;
    DraggableLabelMouseListener(applet4.DraggableLabel owner)
    {
        this.owner = owner;
    }

    public void mouseEntered(MouseEvent e)
    {
        owner.p.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    public void mouseExited(MouseEvent e)
    {
        owner.p.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    public void mouseReleased(MouseEvent e)
    {
        int Xtarget = owner.p.getX()+ owner.width/2;
        int Ytarget = owner.p.getY()+owner.height/2;
        boolean lock = false;
        for (int i=0; i<owner.targets.size(); i++)
        {
            int[] curTarget = (int[])owner.targets.get(i);
            if (Xtarget < curTarget[0]+curTarget[2] && Xtarget > curTarget[0] && Ytarget < curTarget[1]+curTarget[3] && Ytarget > curTarget[1]) {
                lock = true;
                owner.selectedTarget = curTarget[4];
            }
        }
        if (!lock) {
            owner.p.setLocation(owner.x,owner.y);
            owner.selectedTarget = -1;
        }
    }
}
