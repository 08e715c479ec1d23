// Stands in for the CleverTap SDK's core notification renderer.
package app.push;

public class NotificationRenderer {
}
