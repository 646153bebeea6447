package brivavia.web.listeners;

import java.util.TreeSet;

import brivavia.security.User;

/**
 * One window is shared by every user of this instance, while the limit is read from the calling
 * user's taux_maximum_requetes field.
 */
public class LimitedNumberOfRequestObserver implements RequestObserver{
	TreeSet requetes=new TreeSet();
	public boolean accept(User user, long requestTime) throws Exception {
		synchronized(this) {
			long now=System.currentTimeMillis();
			// only the requests of the last second are counted
			requetes.headSet(Long.valueOf(now-1000)).clear();
			if (requetes.size() >= user.getUserFieldValue("taux_maximum_requetes").getAsInt()) return false;
			// shifts the timestamp until it is a unique key in the set
			int i=0;
			while (requetes.add(now+i)==false) i++;
			
			return true;
		}
	}
}
