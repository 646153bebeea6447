package com.talvalix.ai.joineddoc;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.search.LocalFindModule;
import brivavia.util.SimpleDataSet;

import com.talvalix.ai.AiTestDatabase;
import com.talvalix.ai.fieldcalculator.DefaultFieldCalculatorSet;
import com.talvalix.ai.impl.DefaultModeleFiltreSet;
import com.talvalix.ai.joineddoc.datasets.ListepieceafournirDataSet;
import com.talvalix.ai.joineddoc.ffiles.Flistepieceafournir;
import com.talvalix.ai.joineddoc.processes.CreateurPieceJointe;

/**
 * Required attachments. A filter model on the file's type picks the list of pieces to
 * provide; the task adds to the current file one attachment row per piece it lacks.
 */
public class CreateurPieceJointeTest {

    static DataDescriptor dd;
    static LocalFindModule lfm;

    @BeforeClass
    public static void createDatabase() throws Exception {
        dd = AiTestDatabase.create("mdal_pieces");
        // List 1 (type 'A') asks for CNI and RIB. List 2 (type 'C') asks for KBIS, but no file has
        // type 'C'. File 9003 already has a CNI.
        AiTestDatabase.execute(dd,
            "create table dossier (code INT NOT NULL PRIMARY KEY, codeobjet INT, type_dossier VARCHAR(10), libelle VARCHAR(64), code_statut_vie VARCHAR(10) DEFAULT '321', date_statut_vie VARCHAR(10))",
            "insert into categorie(code, codepere, libelle, feuille) values (5001, 1, 'Dossiers', 1)",
            "insert into tablesc(code, codecategorie, libelle, champcle) values (5001, 5001, 'dossier', 'code')",
            "insert into dossier(code, codeobjet, type_dossier, libelle) values (1, 9001, 'A', 'premier'), (2, 9002, 'B', 'sans liste'), (3, 9003, 'A', 'deja une piece')",
            "insert into modelefiltre(code, nomtable, code_categorie, numero_ordre, date_activation, valide, code_statut_vie, champs_filtres_egalite) "
                + "values (1, 'dossier', 5001, 0, '2000/01/01', '1', '321', 'transactional;dossier;type_dossier')",
            "insert into listepieceafournir(code, codeobjet, memo_filtre, valide, code_statut_vie, date_activation, type_element__concerne) "
                + "values (1, 7001, '1$$A$$', '1', '321', '2000/01/01', 5001), (2, 7002, '1$$C$$', '1', '321', '2000/01/01', 5001)",
            "insert into pieceafournir(code, codeobjet, code_liste_piece, nature_piece) values (1, 8001, '1', 'CNI'), (2, 8002, '1', 'RIB'), (3, 8003, '2', 'KBIS')",
            "insert into piecejointe(code, codeobjet, element__base, type_element_base, nature_piece) values (1, 8101, 9003, 5001, 'CNI')");
        lfm = AiTestDatabase.module(dd, "pieces");
        // what the tool's main loads before it runs: the filter models and the lists with their pieces
        DefaultModeleFiltreSet.init(lfm);
        ListepieceafournirDataSet lpfds = (ListepieceafournirDataSet) lfm.getDataSet(ListepieceafournirDataSet.CODE_CATEGORIE);
        new DefaultFieldCalculatorSet().loadCacheData(lfm, lpfds.getCodeCategorie(), true, false, lpfds, lpfds,
            Flistepieceafournir.Date_activation);
    }

    /**
     * Reads the saved attachments as "nature/category" sorted by nature. A file without
     * attachments gives "".
     */
    static String pieces(int codeobjet) throws Exception {
        Connection con = dd.getConnection();
        ResultSet rs = con.createStatement().executeQuery(
            "select nature_piece, type_element_base from piecejointe where element__base=" + codeobjet + " order by nature_piece");
        StringBuilder sb = new StringBuilder();
        while (rs.next())
            sb.append(rs.getString(1)).append('/').append(rs.getInt(2)).append(' ');
        con.close();
        return sb.toString().trim();
    }

    @Test
    public void theMissingPiecesOfTheListAreAddedToTheFile() throws Exception {
        // The category's own dataset, fetched by code 5001, the category of every attachment
        // created.
        SimpleDataSet dossiers = (SimpleDataSet) lfm.getDataSet(5001);
        dossiers.list();
        CreateurPieceJointe cpj = new CreateurPieceJointe(lfm, false);
        cpj.setDataSet(dossiers);
        // as from the file's window (doAction): the current file, by its object code
        cpj.process(0, 9001);
        // No KBIS: its list's filter names type 'C', not 'A'.
        assertEquals("CNI/5001 RIB/5001", pieces(9001));
        // a file that has one of the pieces gets the other only; run again, it gets nothing more
        cpj.process(0, 9003);
        // The second run must not add a second CNI or RIB.
        cpj.process(0, 9003);
        assertEquals("CNI/5001 RIB/5001", pieces(9003));
        // a file whose type no list names gets none
        cpj.process(0, 9002);
        assertEquals("", pieces(9002));
    }
}
