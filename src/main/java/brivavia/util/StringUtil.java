/*
 * Collapses runs of whitespace in a string into single spaces.
 */
package brivavia.util;

import java.util.StringTokenizer;

public class StringUtil {
            /**
             * E.g. "  a   b " becomes "a b ": each token gets one trailing space.
             */
            public static String removeSupSpaces(String s){
                StringTokenizer st=new StringTokenizer(s);
                StringBuffer bf=new StringBuffer(s.length());
                while(st.hasMoreTokens())
                    bf.append(st.nextToken()).append(' ');
                return bf.toString();
            }
}
