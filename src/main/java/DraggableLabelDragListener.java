/*
 * Moves an applet4.DraggableLabel while it is active so that the card's centre follows the pointer
 * during a drag, using the owner's size and current position.
 */
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class DraggableLabelDragListener extends MouseMotionAdapter
{
    private final applet4.DraggableLabel owner;
    DraggableLabelDragListener(applet4.DraggableLabel owner)
    {
        this.owner = owner;
    }

    public void mouseDragged(MouseEvent e)
    {
        if (owner.active)
            owner.p.setLocation(owner.p.getX() + e.getX()-owner.width/2, owner.p.getY() + e.getY()-owner.height/2);
    }
}
