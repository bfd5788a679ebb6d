/*
 * Holds only the section's name, which the subclass constructor fixes; the subclass adds the
 * content.
 */
package section;

/**
 * One named section of a YES2 Bible file ("versionInfo", "booksInfo", "text", "pericopes",
 * "xrefs", "footnotes"); see org.zalrivan.easybible.model.version.VersionImpl for the layout.
 */
public abstract class Section {
    private final String name;

    protected Section(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
