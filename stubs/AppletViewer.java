import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Stand-in for the applet viewer, which does not run on Java 17. It hosts applet4 in a window:
 * the page parameters come from Name=value arguments, the code base is the place that holds
 * applet4.class and clips are handed on to the JDK. The other host calls do nothing.
 */
public class AppletViewer implements AppletStub, AppletContext
{
    final Map<String, String> parameters = new HashMap<>();
    final applet4 applet = new applet4();
    final JFrame frame = new JFrame("applet4");

    public AppletViewer(String[] args)
    {
        for (String arg : args)
        {
            int eq = arg.indexOf('=');
            if (eq > 0)
                parameters.put(arg.substring(0, eq), arg.substring(eq + 1));
        }
    }

    public static void main(final String[] args) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> new AppletViewer(args).show());
    }

    /**
     * Wide enough for the whole bottom bar on one row.
     */
    void show()
    {
        applet.setStub(this);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(applet);
        frame.setSize(800, 520);
        applet.init();
        applet.start();
        frame.setVisible(true);
    }

    public String getParameter(String name)
    {
        return parameters.get(name);
    }

    /**
     * The folder that holds applet4.class, or the root of its jar.
     */
    public URL getCodeBase()
    {
        try
        {
            return new URL(applet4.class.getResource("applet4.class"), ".");
        }
        catch (MalformedURLException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public AppletContext getAppletContext()
    {
        return this;
    }

    public AudioClip getAudioClip(URL url)
    {
        return Applet.newAudioClip(url);
    }

    public boolean isActive() { return false; }
    public URL getDocumentBase() { return null; }
    public void appletResize(int width, int height) { }
    public Image getImage(URL url) { return null; }
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return null; }
    public void showDocument(URL url) { }
    public void showDocument(URL url, String target) { }
    public void showStatus(String status) { }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return null; }
}
