/*
 * Creates adapters for a custom "type" registered through AdAdapter.register; create calls
 * createAdapter each time it meets that type.
 */
package ads.view;

public interface AdapterFactory {
	AdAdapter createAdapter();
}
