/*
 * Wraps a single refId string in an object whose value cannot be reassigned.
 */
package lime.taxi.key.lib.service.model

class RefIdHolder(val refId: String)
