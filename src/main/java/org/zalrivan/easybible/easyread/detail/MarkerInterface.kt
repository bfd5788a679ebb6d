/*
 * Empty interface with no members, usable only as a type marker.
 */
package org.zalrivan.easybible.easyread.detail

interface MarkerInterface
