// The real Parse Server (npm parse-server) on this machine's PostgreSQL, for the app's accounts and
// classes. Mails can't be sent here: a stand-in e-mail adapter appends each mail as a JSON line to
// run/mails.jsonl, where a run can read it.
const fs = require('fs');

process.env.PARSE_SERVER_LOGS_FOLDER = __dirname + '/run/logs';
const { ParseServer } = require('parse-server');

const port = 1337;
const mailFile = __dirname + '/run/mails.jsonl';

ParseServer.startApp({
  databaseURI: 'postgres://youtoto:youtoto@localhost:5432/youtoto',
  appId: 'youtoto',
  clientKey: 'youtotoClientKey',
  masterKey: 'youtotoMasterKey',
  serverURL: `http://localhost:${port}/parse`,
  publicServerURL: `http://localhost:${port}/parse`,
  mountPath: '/parse',
  port,
  appName: 'Youtoto',
  allowClientClassCreation: true,
  emailAdapter: {
    sendMail: async mail => fs.appendFileSync(mailFile, JSON.stringify(mail) + '\n'),
  },
});
