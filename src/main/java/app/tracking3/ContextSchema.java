/*
 * Maps each tracking context to its Iglu schema URI, read through getSchemaUri; ENTRIES holds
 * Kotlin's enum entries list.
 */
package app.tracking3;

public enum ContextSchema {
   /**
    * Each URI follows the Iglu form of vendor, schema name, format and a hyphen-separated version,
    * for example 2-2-1.
    */
   CONTEXT_APP_GLOBAL("iglu:com.teldevo/context-app-global/jsonschema/2-2-1"),
   CONTEXT_APP_OFFER_DETAILS("iglu:com.teldevo/context-app-offer-details/jsonschema/1-0-0"),
   CONTEXT_GLOBAL("iglu:com.teldevo/context-global/jsonschema/1-0-0"),
   CONTEXT_WISHLIST("iglu:com.teldevo/context-wishlist/jsonschema/1-0-0"),
   STORY_ELEMENT("iglu:com.teldevo/context-story-element/jsonschema/1-2-0"),
   STORY_ELEMENT_ITEM("iglu:com.teldevo/context-story-element-item/jsonschema/1-2-0");

   private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
   private final String schemaUri;

   private ContextSchema(String uri) {
      this.schemaUri = uri;
   }

   public final String getSchemaUri() {
      return this.schemaUri;
   }
}
