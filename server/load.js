// Creates the classes (master key) and loads seed.json rows into each class that is still empty.
const { schema, data } = require('./seed.json');
const url = process.argv[2], headers = {
    'X-Parse-Application-Id': process.argv[3], 'X-Parse-Master-Key': process.argv[4], 'Content-Type': 'application/json'
};

async function call(method, path, body) {
    const res = await fetch(url + path, { method, headers, body: body && JSON.stringify(body) });
    return { status: res.status, json: await res.json() };
}

(async () => {
    for (const [name, fields] of Object.entries(schema)) {
        const f = {};
        for (const [k, type] of Object.entries(fields)) f[k] = { type };
        const r = await call('POST', '/schemas/' + name, { className: name, fields: f });
        if (r.status !== 200 && r.json.code !== 103) throw new Error(name + ': ' + JSON.stringify(r.json));
    }
    for (const [name, rows] of Object.entries(data)) {
        // count=1 without a where clause is only an estimate on PostgreSQL, so read one row instead
        const { json } = await call('GET', '/classes/' + name + '?limit=1&keys=objectId');
        if (json.results.length > 0) { console.log(name + ': has rows, kept'); continue; }
        for (const row of rows) {
            const r = await call('POST', '/classes/' + name, row);
            if (r.status !== 201) throw new Error(name + ': ' + JSON.stringify(r.json));
        }
        console.log(name + ': ' + rows.length + ' rows loaded');
    }
})().catch(e => { console.error(e.message); process.exit(1); });
