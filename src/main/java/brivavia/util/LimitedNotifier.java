/*
 * Notifier that also reports an error with an exception and a numeric view-model value.
 */
package brivavia.util;

public interface LimitedNotifier extends Notifier{

	public void notifyError(String message,Exception e,long viewModel);
			
}
