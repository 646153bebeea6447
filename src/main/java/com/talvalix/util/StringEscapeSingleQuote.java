package com.talvalix.util;

public class StringEscapeSingleQuote {

    public static void main(String[] args) {
        System.out.println(escapeSingleQuote("'j'aime'").equals("'j''aime'"));
        System.out.println(escapeSingleQuote("'j'aime'").equals("'j''aime'"));
        System.out.println(escapeSingleQuote("'jaime'").equals("'jaime'"));
        System.out.println(escapeSingleQuote("ttoti'e'"));
        System.out.println(escapeSingleQuote("'jai''m'e'"));
        System.out.println(escapeSingleQuote("'jai''m'''e'"));
        System.out.println(escapeSingleQuote("'jai''m'e'''"));
        System.out.println(escapeSingleQuote("''jai''m'e'"));
        System.out.println(escapeSingleQuote("''"));
        System.out.println(escapeSingleQuote("'''"));

    }

    /**
     * Permet d'échapper les caractères ' qui ne le sont pas
     * @param toparse la chaine
     * @return la chaine contenant seulement des caractères ' échappés
     */
    public static String escapeSingleQuote(String toparse) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < toparse.length()) {
            if (i == 0 && toparse.charAt(i) == '\'') { // on est au bord de la chaine et on a toujours le cas initial '
                sb.append(toparse.charAt(i));
                i++;
                continue;
            }

            if (i == toparse.length() - 1 && toparse.charAt(i) == '\'') {// on est au bord de la chaine et on a toujours le cas final '
                sb.append(toparse.charAt(i));
                i++;
                continue;
            }
            if (toparse.charAt(i) != '\'') // ce n'est pas un caractère '
            {
                sb.append(toparse.charAt(i));
                i++;
                continue;
            }

            int nbrequote = nextpositionnotquote(i, toparse); // c'est un caractère '
            for (int k = 0; k < nbrequote; k++) {
                sb.append('\'');
            }
            // An even run is taken as already escaped and left alone.
            if (nbrequote % 2 != 0) {
                sb.append('\'');
            }
            i = i + nbrequote;


        }
        return sb.toString();
    }

    /**
     * Compte les caractères simple quote (') consécutifs à partir d'une position,
     * sans compter le dernier caractère de la chaine
     * @param positiondebut la position de départ
     * @param chaine la chaine
     * @return le nombre de quotes consécutifs
     */
    public static int nextpositionnotquote(int positiondebut, String chaine) {
        int result = 0;
        for (int i = positiondebut; i < chaine.length(); i++) {
            if (chaine.charAt(i) == '\'' && i != chaine.length() - 1) {
                result++;
                continue;
            } else {
                break;
            }
        }
        return result;

    }
}
