package holder

class DataHolder
