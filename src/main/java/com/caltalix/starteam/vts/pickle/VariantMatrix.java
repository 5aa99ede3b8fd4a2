package com.caltalix.starteam.vts.pickle;

/**
 * Receives a matrix of values read by Variant.readVariantMatrix: the property IDs (the
 * columns), the entry count, then per entry its ID and one value per property.
 */
public interface VariantMatrix
{
    void propertyIDs(int[] propertyIDs);

    void start(int numEntries);

    void startEntry(int id);

    void readProperty(int propertyID, int elemVT, Object elemValue);

    void end();
}
