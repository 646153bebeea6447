package brivavia.util.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;

/**
 * <p>
 * Permet de traiter un Component au niveau d'un frame
 * </p>
 */
public class ComponentFrame extends Frame {
	public ComponentFrame(Component c) {
		setLayout(new BorderLayout());
		add(c);
		pack();
	}

	/**
	 * A component that is already showing is painted where it sits; any other component that is
	 * not a window is first wrapped in a packed frame so it gets a size and peer to paint from.
	 */
	public static BufferedImage getImage(Component component) {
		if (component == null)
			return null;
		else if (!(component instanceof Window)) {
			if (component.getParent() != null && component.isShowing()) {
				BufferedImage image = new BufferedImage(component.getWidth(),
						component.getHeight(), BufferedImage.TYPE_INT_RGB);
				Graphics2D g = image.createGraphics();
				component.paintAll(g);
				g.dispose();
				return image;
			}
			return getImage(new ComponentFrame(component));
		} else {
			return getImage((Window) component);
		}
	}

	public BufferedImage getImage() {
		return getImage(this);
	}

    public static BufferedImage getImage(Window component) {
        if (component == null)
            return null;
        // Find the size of the component
        int width = component.getWidth();
        int height = component.getHeight();

        // Create the image and render the component into it
        BufferedImage image = new BufferedImage(width, height,
                BufferedImage.TYPE_INT_RGB);

        Graphics2D g = image.createGraphics();
        // Shown only for the paint so paintAll renders real content, then hidden again whatever
        // its state was before.
        component.setVisible(true);
        component.paintAll(g);
        component.setVisible(false);

        // Return the image
        g.dispose();
        return image;
    }
}
