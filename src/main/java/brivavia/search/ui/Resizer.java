/*
 * Thread that stores a frame given at construction; its run method does nothing.
 */
package brivavia.search.ui;

import com.borland.jbcl.control.DecoratedFrame;

class Resizer extends Thread
{
	DecoratedFrame frame;
	public Resizer(DecoratedFrame f)
	{
		frame = f;
	}
	public void run()
	{
	}
}
