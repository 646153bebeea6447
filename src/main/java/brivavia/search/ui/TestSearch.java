/*
 * Standalone entry point: it starts a MemoryManager, then titles, packs and shows a FindForm. It
 * also sets a flag that no shown code reads.
 */
package brivavia.search.ui;

import brivavia.util.MemoryManager;

public class TestSearch
{
    //Main method
    public static void main(String[] args) throws Exception
    {
			TestSearch testSearch = new TestSearch();
			MemoryManager mm = new MemoryManager();
			// The memory manager is started before the form is built.
			mm.start ();
			testSearch.invokedStandalone = true;
			FindForm f =new  FindForm();
			f.setTitle ("BrivaVia Quick Organizer");
			f.pack ();
			f.show ();
    }

		private boolean invokedStandalone = false;
} //class TestSearch
