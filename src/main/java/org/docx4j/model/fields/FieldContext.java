package org.docx4j.model.fields;

import java.io.IOException;
import java.io.InputStream;
import java.time.ZoneId;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Supplier;

import org.docx4j.model.fields.docproperty.DocPropertyResolver;
import org.docx4j.model.fields.docvariable.DocVariableResolver;
import org.docx4j.openpackaging.packages.OpcPackage;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.Part;
import org.docx4j.wml.CTLanguage;
import org.docx4j.wml.CTSettings;
import org.docx4j.wml.R;

/**
 * Everything a {@link FieldEvaluator} may need to compute a field: the package under
 * conversion and, where set, the part holding the field, plus the settings and lazily derived
 * document data that individual field types consult.
 *
 * <p>The package may be {@code null}; evaluators must tolerate that.
 */
public final class FieldContext {

    /**
     * This may be null. Every lazy derivation below passes it on unchecked.
     */
    private final WordprocessingMLPackage pkg;

    private Part part;

    /** The clock for the date and time fields. */
    private Supplier<Date> clock = Date::new;

    /** An explicitly set time zone; {@code null} means the document's or the system's. */
    private ZoneId zone;

    /** The language the locale-sensitive properties format against. */
    private String language;

    /**
     * These are null until user() is called.
     */
    private String userName, userInitials, userAddress;

    /** Where the package came from — the {@code filename}/{@code filesize} fields. */
    private String fileName;

    /**
     * This is null when there is no package or the package reports no size.
     */
    private Long fileSize;

    /** Resolves {@code INCLUDETEXT}/{@code LINK} targets that are not package parts. */
    private External external;

    /** The enclosing section ({@code self:Section}); set via {@link #section(Integer)}. */
    private Integer section;

    /** Lazily derived note numbers. */
    private Map<String, String> noteNumbers;

    /** Lazily derived bookmark→runs. */
    private Map<String, List<R>> bookmarkRuns;

    /** Custom properties and built-in properties by name — {@code DOCPROPERTY}/{@code DOCVARIABLE}. */
    private DocPropertyResolver properties;
    private DocVariableResolver variables;

    /** Sequence counters keyed by the SEQ identifier. */
    private final Map<String, Integer> sequences = new HashMap<>();

    /**
     * Named values set and read within this document: {@code Set} stores, {@code REF}
     * resolves. Fed by {@link FieldSources#bookmarkTexts(WordprocessingMLPackage)} via
     * {@link #readBookmarks()}.
     */
    private final Map<String, String> bookmarks = new HashMap<>();

    /** Whether the bookmark body is already loaded into {@link #bookmarks} for this document. */
    private boolean bookmarksRead;

    /**
     * The cell of a table containing values for {@code =} formulas to aggregate. Null
     * outside a table cell.
     */
    private Cells cells;

    /** The current mail-merge record, for {@code MERGEFIELD}. Null outside a merge. */
    private Map<String, String> mergeRecord;

    /** The 1-based number of {@link #mergeRecord} in the active data source. Null outside a merge. */
    private Integer mergeRecordNumber;

    /** The 1-based sequence of records actually being produced. Null outside a merge. */
    private Integer mergeSequence;

    /** The {@code ASK} answers for this document. Read and write the map directly. */
    private final Map<String, String> answers = new HashMap<>();

    /**
     * The decimal symbol ({@code w:decimalSymbol}) and list separator
     * ({@code w:listSeparator}) from the settings part.
     */
    private Formula.Symbols numberSymbols;

    /** The field-bearing node being evaluated. */
    private Object node;

    /** The document's list catalogue for the automatic-list-number fields, built lazily. */
    private ListNumbers listNumbers;

    /** The next ordinal for {@code LISTNUM}, handed out in the order the fields are processed. */
    private int listNumberOrdinal;

    /**
     * The file name and size are seeded from the package. fileName() and fileSize() can override
     * them later.
     */
    private FieldContext(final WordprocessingMLPackage pkg) {
        this.pkg = pkg;
        if (pkg != null) {
            this.fileName = pkg.getSourceName();
            this.fileSize = pkg.getSourceSize();
        }
    }

    /** A context over a package. */
    public static FieldContext of(final WordprocessingMLPackage pkg) {
        return new FieldContext(pkg);
    }

    /** The package the field belongs to; may be null. */
    public WordprocessingMLPackage getPackage() {
        return pkg;
    }

    /** The part containing the field; null until set. */
    public Part getPart() {
        return part;
    }

    /** The current instant, read from the clock. */
    public Date now() {
        return clock.get();
    }

    /** Sets the clock. A {@code null} clock restores the default, the system clock. */
    public FieldContext clock(final Supplier<Date> clock) {
        // A null clock falls back to the system clock, so now() never calls a null supplier.
        this.clock = clock == null ? Date::new : clock;
        return this;
    }

    /**
     * The time zone the clock is presented in. An explicit {@link #zone(ZoneId)} wins; otherwise
     * {@link WordprocessingMLPackage#effectiveDateTimeZone()}, or without a package the
     * configured zone, else the system zone.
     */
    public ZoneId getZone() {
        // Precedence runs from an explicit zone, to the package's effective zone, to the
        // configured property, to the system zone.
        if (zone != null) return zone;
        if (pkg != null) return pkg.effectiveDateTimeZone();
        final ZoneId property = OpcPackage.propertyDateTimeZone();
        return property != null ? property : ZoneId.systemDefault();
    }

    /** Sets the time zone explicitly, overriding the document's. {@code null} resets to automatic. */
    public FieldContext zone(final ZoneId zone) {
        this.zone = zone;
        return this;
    }

    /** The time zone as a legacy {@link TimeZone}. */
    public TimeZone getTimeZone() {
        return TimeZone.getTimeZone(getZone());
    }

    /** The language, or {@code null} when none was set. */
    public String getLanguage() {
        return this.language;
    }

    /** Sets the language the locale-sensitive properties format against; blank means none. */
    public FieldContext language(final String language) {
        // The value is trimmed, and blank or null both store null, so getLanguage() never returns
        // whitespace.
        this.language = (language == null || language.trim().isEmpty()) ? null : language.trim();
        return this;
    }

    /**
     * The document language set in the document defaults ({@code w:lang/@w:val} in the main
     * document's styles part), or {@code null} when none is recorded. Read without creating the
     * styles part.
     */
    public static String documentLanguage(final WordprocessingMLPackage pkg) {
        // Any failure along the chain yields null. That covers a null package, a missing styles
        // part, and null defaults or run properties.
        try {
            final CTLanguage lang = pkg.getMainDocumentPart()
                .getStyleDefinitionsPart(false).getJaxbElement()
                .getDocDefaults().getRPrDefault().getRPr().getLang();
            final String val = lang == null ? null : lang.getVal();
            // A blank value counts as no language recorded.
            return val == null || val.trim().length() == 0 ? null : val.trim();
        } catch (final Exception e) {
            return null;
        }
    }

    /** The {@code USERNAME} setting. */
    public String getUserName() {
        return this.userName;
    }

    /** The {@code USERINITIALS} setting. */
    public String getUserInitials() {
        return this.userInitials;
    }

    /** The {@code USERADDRESS} setting. */
    public String getUserAddress() {
        return this.userAddress;
    }

    /** Sets the user settings. */
    public FieldContext user(final String userName, final String userInitials, final String userAddress) {
        this.userName = userName;
        this.userInitials = userInitials;
        this.userAddress = userAddress;
        return this;
    }

    /** The file name for {@code filename}. */
    public String getFileName() {
        return this.fileName;
    }

    /** Overrides the file name. */
    public FieldContext fileName(final String fileName) {
        this.fileName = fileName;
        return this;
    }

    /** The file size in bytes for {@code filesize}. */
    public Long getFileSize() {
        return this.fileSize;
    }

    /** Overrides the file size. */
    public FieldContext fileSize(final Long fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    /** The resolver for {@code INCLUDETEXT}/{@code LINK} targets outside the package. */
    public External getExternal() {
        return this.external;
    }

    /** Sets the external resolver. */
    public FieldContext external(final External external) {
        this.external = external;
        return this;
    }

    /** A resolver for targets outside the package. */
    public interface External {
        /**
         * The target is opened on demand, and failures surface as IOException.
         */
        InputStream open(String target) throws IOException;
    }

    /** The enclosing section number ({@code self:Section}), or null when not set. */
    public Integer getSection() {
        return this.section;
    }

    /** Sets the enclosing section number for {@code self:Section}. */
    public FieldContext section(final Integer section) {
        this.section = section;
        return this;
    }

    /** The section number of the body {@code node} within {@code part}, or null. */
    public static Integer sectionOf(final Part part, final Object node) {
        return FieldSources.sectionOf(part, node);
    }

    /** Sets the part containing the field. Call this before evaluating any field that needs its part. */
    public FieldContext part(final Part part) {
        this.part = part;
        return this;
    }

    /** The document's note numbers; derived on first use. */
    public Map<String, String> noteNumbers() {
        // The note numbers are computed once and kept for the life of this context. Unlike
        // listNumbers, nothing rescans them.
        if (this.noteNumbers == null) {
            this.noteNumbers = FieldSources.noteNumbers(this.pkg);
        }
        return this.noteNumbers;
    }

    /**
     * Loads this document's bookmark text into {@link #bookmarks()} so {@code REF} can resolve
     * one it did not itself {@code Set}; values already present are kept. Idempotent.
     */
    public FieldContext readBookmarks() {
        if (!this.bookmarksRead) {
            // The flag is set before loading, so later calls never read the document again.
            this.bookmarksRead = true;
            for (final Map.Entry<String, String> e : FieldSources.bookmarkTexts(this.pkg).entrySet()) {
                // putIfAbsent keeps values a Set field already stored, so those win over the
                // document's bookmark text.
                this.bookmarks.putIfAbsent(e.getKey(), e.getValue());
            }
        }
        return this;
    }

    /** The current mail-merge record, for {@code MERGEFIELD}; null outside a merge. */
    public Map<String, String> getMergeRecord() {
        return this.mergeRecord;
    }

    /** Sets the current mail-merge record (field name → value). */
    public FieldContext mergeRecord(final Map<String, String> mergeRecord) {
        this.mergeRecord = mergeRecord;
        return this;
    }

    /** The 1-based index of {@link #getMergeRecord()} in the data source; null outside a merge. */
    public Integer getMergeRecordNumber() {
        return this.mergeRecordNumber;
    }

    /** Sets the index of the current record ({@code MERGEREC}). */
    public FieldContext mergeRecordNumber(final Integer mergeRecordNumber) {
        this.mergeRecordNumber = mergeRecordNumber;
        return this;
    }

    /** The 1-based sequence number of the current merged record ({@code MERGESEQ}); null outside a merge. */
    public Integer getMergeSequence() {
        return this.mergeSequence;
    }

    /** Sets the sequence number of the current merged record ({@code MERGESEQ}). */
    public FieldContext mergeSequence(final Integer mergeSequence) {
        this.mergeSequence = mergeSequence;
        return this;
    }

    /** Answers for {@code ASK} fields. */
    public Map<String, String> answers() {
        return this.answers;
    }

    /** The cell whose row/column values {@code =} aggregates; null outside a table cell. */
    public Cells getCells() {
        return this.cells;
    }

    /** Sets the 2-D grid for a {@code =} formula inside a table cell. */
    public FieldContext cells(final Cells cells) {
        this.cells = cells;
        return this;
    }

    /** The node being evaluated; null until set. */
    public Object getNode() {
        return this.node;
    }

    /** Sets the node being evaluated. */
    public FieldContext node(final Object node) {
        this.node = node;
        return this;
    }

    /**
     * The document's automatic-list-number catalogue, scanned on first use and cached; pass
     * {@code refresh} to rescan after the tree changes.
     */
    public ListNumbers listNumbers(final boolean refresh) {
        // With refresh set the catalogue is rebuilt even when cached. Otherwise the first scan is
        // reused.
        if (this.listNumbers == null || refresh) {
            this.listNumbers = ListNumbers.of(this.pkg);
        }
        return this.listNumbers;
    }

    /** The document's list catalogue, scanning it on first use. */
    public ListNumbers listNumbers() {
        return listNumbers(false);
    }

    /** The next {@code LISTNUM} ordinal, starting at 0. */
    public int nextListNumberOrdinal() {
        // This is a post-increment, so the first call returns 0, the next 1, and so on, for the
        // life of the context.
        return this.listNumberOrdinal++;
    }

    /**
     * The document's number symbols, read from the settings part and cached. Defaults to English
     * ({@code .} decimal, {@code ,} thousands, {@code ,} list).
     */
    public Formula.Symbols numberSymbols() {
        if (this.numberSymbols == null) {
            char decimal = '.';
            char list = ',';
            try {
                // A null package, a missing settings part or a null element throws here. The catch
                // then leaves the English defaults.
                final CTSettings settings = this.pkg.getMainDocumentPart()
                    .getDocumentSettingsPart().getJaxbElement();
                // Only a value of exactly one character is taken. Empty or longer values keep the
                // default.
                if (settings.getDecimalSymbol() != null && settings.getDecimalSymbol().getVal() != null
                    && settings.getDecimalSymbol().getVal().length() == 1) {
                    decimal = settings.getDecimalSymbol().getVal().charAt(0);
                }
                if (settings.getListSeparator() != null && settings.getListSeparator().getVal() != null
                    && settings.getListSeparator().getVal().length() == 1) {
                    list = settings.getListSeparator().getVal().charAt(0);
                }
            } catch (final Exception e) {
                // no settings part — the English default stands
            }
            // The thousands separator is derived rather than read. A decimal "," gives a "."
            // thousands separator, and a decimal "." gives ",". The list separator is set on its
            // own.
            this.numberSymbols = new Formula.Symbols(decimal, decimal == '.' ? ',' : '.', list);
        }
        return this.numberSymbols;
    }

    /**
     * A result rendered as a single argument token. It is returned bare unless it is empty or has
     * a space, a quote or a tab; then it is quoted, with backslashes and double quotes escaped.
     */
    public static String asOperand(final String result) {
        // Null is treated as empty, and empty always comes back quoted as two double quotes.
        final String value = result == null ? "" : result;
        // A backslash alone does not force quoting. A bare value such as a\b is returned
        // unchanged.
        if (value.isEmpty() || value.indexOf(' ') >= 0 || value.indexOf('"') >= 0 || value.indexOf('\t') >= 0) {
            // Backslashes are escaped before quotes, so the backslashes added for quotes are not
            // doubled. For example, a "b becomes "a \"b".
            return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
        }
        return value;
    }

    /** Bookmark name → the runs it encloses; derived on first use. */
    public Map<String, List<R>> bookmarkRuns() {
        if (this.bookmarkRuns == null) {
            // The map is built once per context and reused. Later tree changes are not reflected.
            this.bookmarkRuns = FieldSources.bookmarkRuns(this.pkg);
        }
        return this.bookmarkRuns;
    }

    /** The document's properties by name — built lazily. */
    public DocPropertyResolver properties() {
        if (this.properties == null) {
            // The resolver is built on first use over the same package, which may be null.
            this.properties = new DocPropertyResolver(this.pkg);
        }
        return this.properties;
    }

    /** The document's variables by name ({@code DOCVARIABLE}) — built lazily. */
    public DocVariableResolver variables() {
        if (this.variables == null) {
            // The resolver is built on first use and cached like properties().
            this.variables = new DocVariableResolver(this.pkg);
        }
        return this.variables;
    }

    /** SEQ sequence counters keyed by identifier. */
    public Map<String, Integer> sequences() {
        // This returns the live map, so SEQ counters persist across fields in this context.
        return this.sequences;
    }

    /** Named values set and read within this document ({@code Set} stores, {@code REF} resolves). */
    public Map<String, String> bookmarks() {
        // This is the live map. Conditional.operand looks names up lower-cased here.
        return this.bookmarks;
    }

    /** Numeric values of a table, for {@code =} formulas inside a cell. */
    public interface Cells {
        Double value(int row, int col);

        int rowCount();

        /**
         * Column counts are given per row, so rows may differ in length.
         */
        int colCount(int row);

        /**
         * row() and col() give the position of the cell holding the formula.
         */
        int row();

        int col();
    }

}
