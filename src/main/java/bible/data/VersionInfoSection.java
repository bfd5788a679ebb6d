/*
 * Reads the version-info section as one key/value map and copies the keys it needs into a new
 * VersionInfoSection. The description and book_count keys are looked up but their values are
 * dropped. Missing integer keys fall back to 0 for hasPericopes and 2 for textEncoding.
 */
package bible.data;

import reader.ValueMap;
import reader.VarIntReader;
import section.Section;
import stream.SectionInputStream;

public final class VersionInfoSection extends Section {

    /**
     * Version name.
     */
    public String shortName;
    /**
     * Filled from the "longName" and "locale" keys, storing whatever getString returns.
     */
    public String longName;
    public String locale;

    /**
     * The text encoding used by the version file (default 2).
     */
    public int textEncoding;

    /**
     * Whether the version has pericope info (default 0).
     */
    public int hasPericopes;

    public VersionInfoSection() {
        super("versionInfo");
    }

    public static final class VersionInfoParser {

        public static VersionInfoSection parse(final SectionInputStream input) throws Exception {

            final ValueMap props = new VarIntReader(input).readValueMap();

            final VersionInfoSection section = new VersionInfoSection();
            section.shortName = props.getString("shortName");
            section.longName = props.getString("longName");
            props.getString("description");  // not used
            section.locale = props.getString("locale");
            props.getInt("book_count", 0);  // not used
            section.hasPericopes = props.getInt("hasPericopes", 0);
            section.textEncoding = props.getInt("textEncoding", 2);
            return section;
        }
    }

}
