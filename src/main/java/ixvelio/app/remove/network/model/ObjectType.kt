/*
 * The object types; names must match DetectObjectModel.type strings exactly.
 */
package ixvelio.app.remove.network.model

@Suppress("EnumEntryName")
enum class ObjectType { person, other }
