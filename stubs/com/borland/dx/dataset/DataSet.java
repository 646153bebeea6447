// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.dataset;

import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryResolver;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** A cursor over the rows of a storage: navigation, edit cycle, listeners, master/detail. */
public abstract class DataSet extends ReadWriteRow {
    List<Row> vis = new ArrayList<>();
    int cur = -1;
    int seen = -1;
    boolean stale;
    Object[] lastKey;
    private SortDescriptor sort;
    private RowFilterListener filter;
    Object[] buf;
    boolean editing, editingNew;
    Row editRow;
    private final List<EditListener> editListeners = new ArrayList<>();
    private final List<NavigationListener> navListeners = new ArrayList<>();
    private final List<DataChangeListener> changeListeners = new ArrayList<>();
    private final List<AccessListener> accessListeners = new ArrayList<>();
    private boolean events = true;
    private MasterLinkDescriptor masterLink;
    final List<DataSet> details = new ArrayList<>();

    /** The storage holding the rows (this for a storage data set). */
    abstract StorageDataSet store();

    interface Call {
        void run() throws Exception;
    }

    /** Runs a listener call that may refuse: runtime exceptions pass, others become DataSetException. */
    static void veto(Call c) {
        try {
            c.run();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new DataSetException(String.valueOf(e.getMessage()), e);
        }
    }

    List<Column> cols() {
        StorageDataSet s = store();
        return s == null ? columns : s.columns;
    }

    /**
     * The columns of a closed query dataset asked for (by name, by ordinal or their count) open it
     * first, as a row access does (sync).
     */
    void columnsNeeded() {
        StorageDataSet s = store();
        if (s != null && !s.isOpen() && !s.opening && this instanceof QueryDataSet
                && ((QueryDataSet) this).getQuery() != null)
            open();
    }

    int idx(String name) {
        if (find(name) < 0)
            columnsNeeded();
        return super.idx(name);
    }

    public int getColumnCount() {
        if (cols().isEmpty())
            columnsNeeded();
        return super.getColumnCount();
    }

    public Column getColumn(int ordinal) {
        if (cols().isEmpty())
            columnsNeeded();
        return super.getColumn(ordinal);
    }

    Object raw(int i) {
        Column c = cols().get(i);
        if (c.getCalcType() == CalcType.AGGREGATE && c.agg != null)
            return store().aggregate(c);
        Object[] v = current();
        return v != null && i < v.length ? v[i] : null;
    }

    /** The values of the current row (the edit buffer while editing), or null. */
    Object[] current() {
        if (editing)
            return buf;
        sync();
        return cur >= 0 && cur < vis.size() ? vis.get(cur).v : null;
    }

    void store(int i, Object value) {
        Column c = cols().get(i);
        if (!editing)
            startEdit();
        ColumnChangeListener l = c.getColumnChangeListener();
        Variant var = new Variant();
        var.put(c.getDataType(), value);
        if (l != null)
            veto(() -> l.validate(this, c, var));
        if (buf.length < cols().size())
            buf = Arrays.copyOf(buf, cols().size());
        buf[i] = value;
        store().calc(buf, false);
        if (l != null)
            l.changed(this, c, var);
        fireChange();
    }

    private void startEdit() {
        if (!store().editable)
            throw new DataSetException("The data set is read-only");
        sync();
        if (cur < 0 || cur >= vis.size()) {
            insertRow(false);
            return;
        }
        for (EditListener l : new ArrayList<>(editListeners))
            veto(() -> l.modifying(this));
        editRow = vis.get(cur);
        buf = Arrays.copyOf(editRow.v, cols().size());
        editing = true;
        editingNew = false;
    }

    /** Current values of the master link columns of the master row, or null without a link. */
    Object[] masterKey() {
        if (masterLink == null)
            return null;
        DataSet m = masterLink.getMasterDataSet();
        String[] mc = masterLink.getMasterLinkColumns();
        Object[] key = new Object[mc.length];
        if (m.current() == null)
            return key;
        for (int i = 0; i < mc.length; i++)
            key[i] = m.raw(m.idx(mc[i]));
        return key;
    }

    boolean linkedByQuery() {
        return masterLink != null && this instanceof QueryDataSet && ((QueryDataSet) this).getQuery() != null
                && ((QueryDataSet) this).getQuery().getParameterRow() == masterLink.getMasterDataSet();
    }

    /** Brings the visible rows up to date with the storage, the master row, the filter and the sort. */
    void sync() {
        StorageDataSet s = store();
        if (s == null)
            return;
        if (!s.isOpen() && !s.opening)
            open();
        if (stale) {
            stale = false;
            Object[] key = masterKey();
            if (!Arrays.equals(key, lastKey)) {
                lastKey = key;
                if (linkedByQuery())
                    ((QueryDataSet) this).refresh();
                seen = -1;
            }
        }
        if (seen != s.mod)
            rebuild();
    }

    private void rebuild() {
        StorageDataSet s = store();
        Row keep = editing ? editRow : cur >= 0 && cur < vis.size() ? vis.get(cur) : null;
        List<Row> n = new ArrayList<>();
        boolean byLink = masterLink != null && !linkedByQuery();
        Object[] key = byLink ? masterKey() : null;
        int[] dIdx = null;
        if (byLink) {
            String[] dc = masterLink.getDetailLinkColumns();
            dIdx = new int[dc.length];
            for (int i = 0; i < dc.length; i++)
                dIdx[i] = idx(dc[i]);
        }
        RowFilterResponse resp = new RowFilterResponse();
        for (Row r : s.rows) {
            if (!(editing && r == keep)) {
                if (byLink && !linkMatches(r, key, dIdx))
                    continue;
                if (filter != null) {
                    resp.keep = false;
                    filter.filterRow(new DataRow(cols(), r.v), resp);
                    if (!resp.keep)
                        continue;
                }
            }
            n.add(r);
        }
        if (sort != null) {
            int[] k = new int[sort.keys.length];
            for (int i = 0; i < k.length; i++)
                k[i] = idx(sort.keys[i]);
            Comparator<Row> cmp = (a, b) -> {
                for (int i : k) {
                    int c = Variant.compare(i < a.v.length ? a.v[i] : null, i < b.v.length ? b.v[i] : null);
                    if (c != 0)
                        return c;
                }
                return 0;
            };
            n.sort(sort.descending ? cmp.reversed() : cmp);
        }
        vis = n;
        seen = s.mod;
        int at = keep == null ? -1 : n.indexOf(keep);
        cur = at >= 0 ? at : Math.min(Math.max(cur, 0), n.size() - 1);
    }

    private static boolean linkMatches(Row r, Object[] key, int[] dIdx) {
        for (int i = 0; i < dIdx.length; i++) {
            if (key[i] == null)
                return false;
            Object v = dIdx[i] < r.v.length ? r.v[dIdx[i]] : null;
            if (Variant.compare(v, key[i]) != 0 && !String.valueOf(v).equals(String.valueOf(key[i])))
                return false;
        }
        return true;
    }

    void detailsStale() {
        for (DataSet d : details)
            d.stale = true;
    }

    private boolean move(int to) {
        if (editing)
            post();
        sync();
        if (to < 0 || to >= vis.size())
            return false;
        cur = to;
        detailsStale();
        if (events)
            for (NavigationListener l : new ArrayList<>(navListeners))
                l.navigated(new NavigationEvent(this));
        return true;
    }

    void fireChange() {
        if (events)
            for (DataChangeListener l : new ArrayList<>(changeListeners))
                l.dataChanged(new DataChangeEvent(this));
    }

    void fireAccess() {
        if (events)
            for (AccessListener l : new ArrayList<>(accessListeners))
                l.accessChange(new AccessEvent(this));
    }

    public boolean open() {
        StorageDataSet s = store();
        return s != null && s.open();
    }

    /**
     * This stub only posts a pending edit and leaves the storage open, so isOpen stays true
     * afterwards, unlike DataExpress, where close shuts the data set.
     */
    public void close() {
        if (editing)
            post();
    }

    public boolean isOpen() {
        StorageDataSet s = store();
        return s != null && s.isOpen();
    }

    public void first() { move(0); }

    public void last() {
        sync();
        move(vis.size() - 1);
    }

    public boolean next() {
        sync();
        return move(cur + 1);
    }

    public boolean prior() {
        sync();
        return cur > 0 && move(cur - 1);
    }

    public boolean goToRow(int row) {
        sync();
        return row >= 0 && move(row);
    }

    public int getRow() {
        sync();
        return Math.max(cur, 0);
    }

    public int getRowCount() {
        sync();
        return vis.size();
    }

    public int rowCount() { return getRowCount(); }

    public void insertRow(boolean before) {
        sync();
        if (editing)
            post();
        StorageDataSet s = store();
        if (!s.editable)
            throw new DataSetException("The data set is read-only");
        for (EditListener l : new ArrayList<>(editListeners))
            veto(() -> l.inserting(this));
        List<Column> cs = cols();
        Row r = new Row(new Object[cs.size()]);
        r.status = Row.INSERTED;
        int at = cur >= 0 && cur < vis.size() ? s.rows.indexOf(vis.get(cur)) : -1;
        s.rows.add(at < 0 ? s.rows.size() : before ? at : at + 1, r);
        buf = new Object[cs.size()];
        for (int i = 0; i < buf.length; i++)
            buf[i] = cs.get(i).defaultValue();
        if (masterLink != null) {
            Object[] key = masterKey();
            String[] dc = masterLink.getDetailLinkColumns();
            for (int i = 0; i < dc.length; i++) {
                int j = idx(dc[i]);
                buf[j] = Variant.convert(key[i], cs.get(j).getDataType());
            }
        }
        editRow = r;
        editing = editingNew = true;
        s.changed();
        sync();
        for (EditListener l : new ArrayList<>(editListeners))
            l.inserted(this);
        fireChange();
    }

    public boolean post() {
        if (!editing)
            return false;
        List<Column> cs = cols();
        if (buf.length < cs.size())
            buf = Arrays.copyOf(buf, cs.size());
        for (int i = 0; i < cs.size(); i++)
            if (cs.get(i).isRequired() && buf[i] == null)
                throw new ValidationException("A value is required for " + cs.get(i).getColumnName());
        boolean wasNew = editingNew;
        Row r = editRow;
        try {
            for (EditListener l : new ArrayList<>(editListeners))
                if (wasNew)
                    l.adding(this, this);
                else
                    l.updating(this, this, new DataRow(cs, r.v.clone()));
        } catch (ValidationException e) {
            throw e;
        } catch (Exception e) {
            throw new ValidationException(String.valueOf(e.getMessage()), e);
        }
        if (!editing || editRow != r)
            return false;
        StorageDataSet s = store();
        s.calc(buf, true);
        if (!wasNew && (r.status & Row.INSERTED) == 0 && !Arrays.equals(r.v, buf)) {
            if (r.orig == null)
                r.orig = r.v;
            r.status |= Row.UPDATED;
        }
        r.v = buf;
        buf = null;
        editing = editingNew = false;
        s.changed();
        sync();
        for (EditListener l : new ArrayList<>(editListeners))
            if (wasNew)
                l.added(this);
            else
                l.updated(this);
        fireChange();
        return true;
    }

    public void cancel() {
        if (!editing)
            return;
        for (EditListener l : new ArrayList<>(editListeners))
            veto(() -> l.canceling(this));
        if (editingNew)
            store().rows.remove(editRow);
        editing = editingNew = false;
        buf = null;
        store().changed();
        sync();
        fireChange();
    }

    /**
     * The stub never touches detail rows here, even when the master link has cascadeDeletes set;
     * DataExpress deletes the matching detail rows in that case.
     */
    public void deleteRow() {
        sync();
        if (editingNew) {
            cancel();
            return;
        }
        if (cur < 0 || cur >= vis.size())
            return;
        for (EditListener l : new ArrayList<>(editListeners))
            veto(() -> l.deleting(this));
        editing = false;
        buf = null;
        Row r = vis.get(cur);
        StorageDataSet s = store();
        s.rows.remove(r);
        if ((r.status & Row.INSERTED) == 0) {
            r.status = Row.DELETED;
            s.deleted.add(r);
        }
        s.changed();
        sync();
        for (EditListener l : new ArrayList<>(editListeners))
            l.deleted(this);
        fireChange();
    }

    public void deleteAllRows() {
        sync();
        editing = editingNew = false;
        StorageDataSet s = store();
        for (Row r : new ArrayList<>(vis)) {
            s.rows.remove(r);
            if ((r.status & Row.INSERTED) == 0) {
                r.status = Row.DELETED;
                s.deleted.add(r);
            }
        }
        s.changed();
        fireChange();
    }

    public void emptyAllRows() {
        editing = editingNew = false;
        StorageDataSet s = store();
        s.rows.clear();
        s.deleted.clear();
        s.changed();
        fireChange();
    }

    /** Removes the current row without writing its deletion back. */
    public void emptyRow() {
        sync();
        if (editing)
            editing = editingNew = false;
        if (cur >= 0 && cur < vis.size()) {
            store().rows.remove(vis.get(cur));
            store().changed();
            fireChange();
        }
    }

    /** Copies the values of the row before (or after, at the top) into the row being edited. */
    public void dittoRow(boolean dittoCurrent) {
        sync();
        if (!editing)
            startEdit();
        int from = cur > 0 ? cur - 1 : cur + 1;
        if (from < 0 || from >= vis.size())
            return;
        Object[] src = vis.get(from).v;
        List<Column> cs = cols();
        for (int i = 0; i < cs.size() && i < src.length; i++)
            if (!cs.get(i).isRowId())
                buf[i] = src[i];
        fireChange();
    }

    public void saveChanges() {
        if (editing)
            post();
        StorageDataSet s = store();
        if (s != this)
            s.saveChanges();
        else
            s.resolveRows();
    }

    public void refresh() {
        sync();
    }

    public void refilter() {
        seen = -1;
        sync();
    }

    /** Reads the row again from where it came from (nothing to do for rows only in memory). */
    public void refetchRow(ReadWriteRow row) {
    }

    public void getDataRow(DataRow row) { copyTo(row); }

    public void getVariant(int ordinal, int row, Variant value) {
        sync();
        Object[] v = vis.get(row).v;
        value.put(getColumn(ordinal).getDataType(), ordinal < v.length ? v[ordinal] : null);
    }

    /**
     * The stub always scans from the first visible row and reads only the CASE_INSENSITIVE bit of
     * options; DataExpress also honours other Locate bits such as NEXT, PRIOR, LAST and PARTIAL.
     */
    public boolean locate(ReadRow key, int options) {
        sync();
        if (editing)
            post();
        List<Column> cs = cols();
        int[] k = new int[key.getColumnCount()];
        for (int i = 0; i < k.length; i++)
            k[i] = idx(key.getColumn(i).getColumnName());
        for (int i = 0; i < vis.size(); i++) {
            Object[] v = vis.get(i).v;
            boolean ok = true;
            for (int j = 0; j < k.length && ok; j++) {
                Object a = k[j] < v.length ? v[k[j]] : null;
                Object b = Variant.convert(key.raw(j), cs.get(k[j]).getDataType());
                ok = (options & Locate.CASE_INSENSITIVE) != 0 && a instanceof String && b instanceof String
                        ? ((String) a).equalsIgnoreCase((String) b) : Variant.compare(a, b) == 0;
            }
            if (ok)
                return move(i);
        }
        return false;
    }

    public boolean isEditing() { return editing; }

    public boolean isEditingNewRow() { return editing && editingNew; }

    public boolean isEditable() {
        StorageDataSet s = store();
        return s != null && s.editable;
    }

    /** Bits of the pending changes: 1 inserted, 2 updated, 4 deleted rows. */
    public int getStatus() {
        StorageDataSet s = store();
        int st = s.deleted.isEmpty() ? 0 : Row.DELETED;
        for (Row r : s.rows)
            st |= r.status;
        if (editing)
            st |= editingNew ? Row.INSERTED : Row.UPDATED;
        return st;
    }

    /** Forgets the pending change of the current row. */
    public void clearStatus() {
        sync();
        Row r = editing ? editRow : cur >= 0 && cur < vis.size() ? vis.get(cur) : null;
        if (r != null) {
            r.status = 0;
            r.orig = null;
        }
    }

    public void enableDataSetEvents(boolean enable) {
        events = enable;
        if (enable)
            fireChange();
    }

    public String getTableName() {
        StorageDataSet s = store();
        return s == null ? null : s.tableName();
    }

    public Column[] getColumns() { return cols().toArray(new Column[0]); }

    public StorageDataSet getStorageDataSet() { return store(); }

    public MasterLinkDescriptor getMasterLink() { return masterLink; }

    public void setMasterLink(MasterLinkDescriptor link) {
        if (masterLink != null)
            masterLink.getMasterDataSet().details.remove(this);
        masterLink = link;
        if (link != null)
            link.getMasterDataSet().details.add(this);
        stale = true;
        lastKey = null;
    }

    public DataSet[] getDetails() { return details.isEmpty() ? null : details.toArray(new DataSet[0]); }

    public DataSet getDetail(String tableName) {
        for (DataSet d : details)
            if (tableName.equalsIgnoreCase(d.getTableName()))
                return d;
        return null;
    }

    public void openDetails() {
        for (DataSet d : details)
            d.open();
    }

    public void setResolver(QueryResolver resolver) { store().resolver = resolver; }

    public SortDescriptor getSort() { return sort; }

    public void setSort(SortDescriptor sort) {
        this.sort = sort;
        seen = -1;
    }

    public void addEditListener(EditListener l) { editListeners.add(l); }

    public void removeEditListener(EditListener l) { editListeners.remove(l); }

    /** Puts the current row in edit mode (a new row when the data set is empty). */
    public void editRow() {
        if (!editing)
            startEdit();
    }

    /** One row filter a data set: a second one is refused. */
    public void addRowFilterListener(RowFilterListener l) throws java.util.TooManyListenersException {
        if (filter != null && filter != l)
            throw new java.util.TooManyListenersException();
        filter = l;
        seen = -1;
    }

    public void removeRowFilterListener(RowFilterListener l) {
        if (filter == l)
            filter = null;
        seen = -1;
    }

    public RowFilterListener getRowFilterListener() { return filter; }

    public void addNavigationListener(NavigationListener l) { navListeners.add(l); }

    public void removeNavigationListener(NavigationListener l) { navListeners.remove(l); }

    public void addDataChangeListener(DataChangeListener l) { changeListeners.add(l); }

    public void removeDataChangeListener(DataChangeListener l) { changeListeners.remove(l); }

    public void addAccessListener(AccessListener l) { accessListeners.add(l); }

    public void removeAccessListener(AccessListener l) { accessListeners.remove(l); }
}
