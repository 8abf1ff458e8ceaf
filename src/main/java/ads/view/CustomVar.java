/*
 * Holds one analytics custom variable slot: index, name, value and scope for setCustomVar.
 */
package ads.view;

final class CustomVar {
    int index;
    String name;
    String value;
    int scope;
}
