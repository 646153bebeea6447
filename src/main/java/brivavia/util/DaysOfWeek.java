package brivavia.util;

	/** cycles through the days of the week. */
	 class DaysOfWeek{
		static String[] v={"LUNDI","MARDI","MERCREDI","JEUDI",
			"VENDREDI","SAMEDI","DIMANCHE"};
		int pos=0;
		
		void setPos(int i){
			pos=i;
		}
			
		public String next(){
			String val=v[pos];
			// Wraps after "DIMANCHE" back to "LUNDI"; setPos takes 0 for Monday up to 6.
			if(++pos==7)pos=0;
			return val;
		}
	}
