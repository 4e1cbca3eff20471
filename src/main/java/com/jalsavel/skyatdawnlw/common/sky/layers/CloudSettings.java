/*
 * Has no members; CloudLayer only passes an instance on to the cloud body.
 */
package com.jalsavel.skyatdawnlw.common.sky.layers;

public class CloudSettings {
}
