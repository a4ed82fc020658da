package unnamed;

public final class NewsItem {
    
    /**
     * News title
     */
    public PackedString title;

    /**
     * Picture file name
     */
    public String imageName;

    /**
     * News description
     */
    public PackedString description;

    /**
     * Link
     */
    public String link;
}
